/*
 * Holds the state of the home screen's store tile and exposes it as bindable getters. Each update
 * method replaces one piece of state and notifies only the properties derived from it. A location
 * update fetches the store list asynchronously and sets the closer store in the callback. Wi-Fi
 * and in-store presence are read afresh on each get, so updateNetworkState only re-notifies them,
 * and click handlers forward to a listener that may be absent.
 */
package com.selravik.kompis.fragments;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import com.selravik.kompis.BR;
import com.selravik.kompis.R;
import com.selravik.kompis.base.location.IkeaLocationManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.view.PopularTimesBarView;
import com.selravik.kompis.visitinghours.model.VisitingHoursModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Binds the store tile on the home screen: the favourite store's name, a greeting with the user's
 * first name, today's popular visiting hours, the in-store Wi-Fi hint, and a notice when another
 * store is closer to the device than the favourite one.
 */
public class StoreInformationViewModel extends BaseObservable {

    public interface StoreInformationClickListener {
        void openWifiSettings();

        void openStoreInformation();
    }

    private final Context mContext;
    private StoreRef mStore;
    private String mFirstName;
    private StoreRef mCloserStore;
    private Map<String, Float> mVisitingHours;
    private StoreInformationClickListener mStoreInformationClickListener;

    public StoreInformationViewModel(Context context, StoreRef favStore, String firstName) {
        // Stores the application context rather than the one passed in, which may be an activity.
        mContext = context.getApplicationContext();
        mStore = favStore;
        mFirstName = firstName;
    }

    public void setStoreInformationClickListener(StoreInformationClickListener listener) {
        mStoreInformationClickListener = listener;
    }

    public void updateStore(StoreRef store) {
        // A new store invalidates the closer store and the hours found for the old one;
        // notifyChange refreshes every bound property.
        mStore = store;
        mCloserStore = null;
        mVisitingHours = null;
        notifyChange();
    }

    public void updateUserFirstName(String firstName) {
        mFirstName = firstName;
        notifyPropertyChanged(BR.welcomeText);
    }

    public void updateStoreFrequentVisitingHours(VisitingHoursModel visitingHoursModel) {
        // Picks today's hours by Calendar's day of week, 1 for Sunday up to 7 for Saturday.
        mVisitingHours = visitingHoursModel == null ? null
                : visitingHoursModel.getFrequentVisitingHours(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        notifyPropertyChanged(BR.visitingHours);
        // isPopularTimes derives from the same map, so it is notified too.
        notifyPropertyChanged(BR.popularTimes);
    }

    public void updateNetworkState() {
        notifyPropertyChanged(BR.wifiShowing);
        notifyPropertyChanged(BR.infoText);
        notifyPropertyChanged(BR.infoDrawable);
    }

    /**
     * Looks for the store nearest to the device's new location; when it is not the favourite
     * store, the tile offers it.
     */
    public void onLocationUpdated() {
        Location location = IkeaLocationManager.getInstance().getCurrentLocation();
        // Without a location or a favourite store there is nothing to compare, and any earlier
        // closer store stays.
        if (location == null || mStore == null) {
            return;
        }
        StoreManager.getInstance().getStores(new ServiceCallback<ArrayList<StoreRef>>() {
            @Override
            protected void done(ArrayList<StoreRef> stores, Exception exception) {
                StoreRef nearest = StoreManager.getInstance().getNearestStore(stores, false);
                // Stores match by store number. The favourite is checked again because updateStore
                // may clear or replace it before the callback runs.
                mCloserStore = (nearest != null && mStore != null
                        && !TextUtils.equals(nearest.getStoreNo(), mStore.getStoreNo())) ? nearest : null;
                notifyPropertyChanged(BR.otherStoreCloser);
                notifyPropertyChanged(BR.closerStoreDisplayName);
            }
        });
    }

    @Bindable
    public String getStoreDisplayName() {
        return mStore == null || mStore.getStoreName() == null ? "" : mStore.getStoreName();
    }

    @Bindable
    public String getWelcomeText() {
        // Empty when there is no first name; otherwise the welcome string, a space, and the name.
        return TextUtils.isEmpty(mFirstName) ? "" : mContext.getString(R.string.welcome) + " " + mFirstName;
    }

    @Bindable
    public boolean isOtherStoreCloser() {
        return mCloserStore != null;
    }

    @Bindable
    public String getCloserStoreDisplayName() {
        return mCloserStore == null ? "" : mCloserStore.getStoreName();
    }

    @Bindable
    public Map<String, Float> getVisitingHours() {
        return mVisitingHours;
    }

    @Bindable
    public boolean isPopularTimes() {
        // An empty map counts as no popular times, the same as null.
        return mVisitingHours != null && !mVisitingHours.isEmpty();
    }

    @Bindable
    public int getStoreImage() {
        return R.drawable.ic_store_tab;
    }

    /** The Wi-Fi hint shows in the store while the device is not on the store's Wi-Fi. */
    @Bindable
    public boolean isWifiShowing() {
        // Checked on each read, with LocationUtil deciding presence and connection, so
        // updateNetworkState must be called whenever either may have changed.
        return mStore != null && LocationUtil.isInStore(mContext, mStore)
                && !LocationUtil.isConnectedToIkeaWifi(mContext);
    }

    @Bindable
    public int getInfoText() {
        // The info text, the info drawable, and clickOnBottom all follow isWifiShowing, so the
        // hint, its icon, and its tap always agree.
        return isWifiShowing() ? R.string.for_better_coverage_log_into_our_free_wifi : R.string.fav_store_name;
    }

    @Bindable
    public int getInfoDrawable() {
        return isWifiShowing() ? R.drawable.ic_wifi : R.drawable.ic_information_grey;
    }

    public void clickOnTop(View view) {
        // Clicks made before a listener is set are dropped.
        if (mStoreInformationClickListener != null) {
            mStoreInformationClickListener.openStoreInformation();
        }
    }

    public void clickOnBottom(View view) {
        if (mStoreInformationClickListener == null) {
            return;
        }
        if (isWifiShowing()) {
            mStoreInformationClickListener.openWifiSettings();
        } else {
            mStoreInformationClickListener.openStoreInformation();
        }
    }

    @BindingAdapter("visibility")
    public static void setVisibility(View view, int visibility) {
        // Takes a View visibility constant such as View.GONE, not a boolean.
        view.setVisibility(visibility);
    }

    /** The message with the store's name put in its %1$s. */
    @BindingAdapter({"format", "argument"})
    public static void setText(TextView view, String format, String argument) {
        // A null argument becomes empty: with the format "%1$s is closer" and null, the view reads
        // " is closer".
        view.setText(String.format(format, argument == null ? "" : argument));
    }

    @BindingAdapter("visitingHours")
    public static void setVisitingHours(PopularTimesBarView view, Map<String, Float> visitingHours) {
        // Bound before the hours arrive too (null); the view takes only a non-empty map.
        if (visitingHours != null && !visitingHours.isEmpty()) {
            view.setPopularTime(visitingHours);
        }
    }
}
