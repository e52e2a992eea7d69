/*
 * Drives the queue market screen: it shows the market's opening hours and a list of services, and
 * decides whether the user may take a ticket. Market details and the service list arrive from the
 * repository through forever-observers, and the user's position arrives from the shared
 * LocationLiveData. Whenever the market or the location changes, updateServicesAvailable checks
 * that the queue is open and that the current location counts as in store. It pushes the answer to
 * the ServiceAdapter, which every service card binds to. Once that check passes the location
 * observer is removed, and onCleared unregisters all three observers.
 */
package com.selravik.kompis.digitalticket.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.databinding.ObservableField;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.location.LocationLiveData;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.digitalticket.QueueMarketDatabase;
import com.selravik.kompis.digitalticket.QueueMarketRepository;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity;
import com.selravik.kompis.digitalticket.db.entity.ServiceEntity;

import java.util.List;

public class QueueMarketViewModel extends AndroidViewModel {
    private final QueueMarketRepository mQueueMarketRepository;

    private final ObservableField<QueueMarketEntity> mQueueMarketEntity = new ObservableField<>();
    private final ObservableField<List<ServiceEntity>> mService = new ObservableField<>();

    private final ServiceAdapter mServiceAdapter = new ServiceAdapter();
    /**
     * Each new service list replaces the adapter's contents wholesale.
     */
    private final Observer<List<ServiceEntity>> mServiceListObserver = mServiceAdapter::update;
    /**
     * Wires a RecyclerView to the shared service adapter. Each call adds another offset
     * decoration, so it is meant to run once per RecyclerView.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setAdapter(mServiceAdapter);
        recyclerView.addItemDecoration(new ItemOffsetDecoration(recyclerView.getContext(), R.dimen.card_service_list_offset));
        recyclerView.setLayoutManager(linearLayoutManager);
    };

    private final ObservableField<SpannableStringBuilder> mOpeningHours = new ObservableField<>();

    /**
     * Passes no market, so updateServicesAvailable falls back to the market already stored in
     * mQueueMarketEntity.
     */
    private final android.arch.lifecycle.Observer<Location> mLocationObserver = location -> updateServicesAvailable(null, location);
    /**
     * Null markets are ignored. Opening hours are built before the entity is stored, and the
     * availability check reads the location the live data currently holds instead of waiting for a
     * new fix.
     */
    private final Observer<QueueMarketEntity> mQueueMarketObserver = queueMarket -> {
        if (queueMarket != null) {
            updateOpeningHours(queueMarket);
            mQueueMarketEntity.set(queueMarket);

            updateServicesAvailable(queueMarket, this.mLocationLiveData);
        }
    };

    private LocationLiveData mLocationLiveData;

    /**
     * The coordinates go to the repository's update. LocationLiveData comes from getInstance, so
     * the location source is shared rather than owned by this view model.
     */
    QueueMarketViewModel(@NonNull Context context,
                         @NonNull QueueMarketRepository queueMarketRepository,
                         double longitude, double latitude) {
        super((Application) context.getApplicationContext());
        mLocationLiveData = LocationLiveData.getInstance(context);
        mQueueMarketRepository = queueMarketRepository;
        mQueueMarketRepository.loadQueueMarket().observeForever(mQueueMarketObserver);
        mQueueMarketRepository.getServiceList().observeForever(mServiceListObserver);
        mQueueMarketRepository.updateRepository(longitude, latitude);
        mLocationLiveData.observeForever(mLocationObserver);
    }

    /**
     * Static, so it needs only a View. It reaches the repository through the database and
     * repository singletons rather than this instance's field.
     */
    public static void joinQueue(View view, int queueMarketId, int serviceId) {
        QueueMarketDatabase queueMarketDatabase = QueueMarketDatabase.getInstance(view.getContext());
        QueueMarketRepository queueMarketRepository = QueueMarketRepository.getInstance(queueMarketDatabase);
        queueMarketRepository.joinQueue(queueMarketId, serviceId);
    }

    @Override
    protected void onCleared() {
        mQueueMarketRepository.loadQueueMarket().removeObserver(mQueueMarketObserver);
        mQueueMarketRepository.getServiceList().removeObserver(mServiceListObserver);
        mLocationLiveData.removeObserver(mLocationObserver);
        super.onCleared();
    }

    public ObservableField<QueueMarketEntity> getQueueMarketEntity() {
        return mQueueMarketEntity;
    }

    public ObservableField<SpannableStringBuilder> getOpeningHours() {
        return mOpeningHours;
    }

    public ObservableField<List<ServiceEntity>> getService() {
        return mService;
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }

    private void updateServicesAvailable(@Nullable QueueMarketEntity queueMarketEntity,
                                         @Nullable android.arch.lifecycle.LiveData<Location> liveLocation) {
        // Reads the live data's current value, which is null before any location has been posted,
        // so the check then depends on how isInStore handles a null location.
        updateServicesAvailable(queueMarketEntity, liveLocation != null ? liveLocation.getValue() : null);
    }

    private void updateServicesAvailable(@Nullable QueueMarketEntity queueMarketEntity,
                                         @Nullable Location currentLocation) {
        if (queueMarketEntity == null) {
            queueMarketEntity = getQueueMarketEntity().get();
        }
        // Taking a ticket is possible only when a market is known, its queue is open and the
        // location is in store; with no market at all the result is false.
        boolean isInteractive = queueMarketEntity != null && queueMarketEntity.isQueueOpen() &&
                isInStore(currentLocation);
        // After the first positive result location updates are no longer observed. A later market
        // update re-runs the check with whatever value the live data then holds.
        if (isInteractive) {
            mLocationLiveData.removeObserver(mLocationObserver);
        }
        mServiceAdapter.setPossibleToTakeTicket(isInteractive);
    }

    private boolean isInStore(@Nullable Location currentLocation) {
        // The in-store test is delegated to LocationUtil with the application context.
        return LocationUtil.isInStore(getApplication(), currentLocation);
    }

    private void updateOpeningHours(@NonNull QueueMarketEntity queueMarket) {
        // For example, open time 08:00 and closing time 17:00 give "08:00 - 17:00", which is 13
        // characters.
        String openingHours = queueMarket.getOpenTime() +
                " - " +
                queueMarket.getClosingTime();
        SpannableStringBuilder sb =
                new SpannableStringBuilder(getApplication()
                        .getString(R.string.digital_ticket_service_open_hours,
                                openingHours));

        // Bolds the last openingHours.length() characters, the final 13 in the example above. The
        // bold matches the hours only when the formatted resource string ends with them.
        sb.setSpan(new StyleSpan(Typeface.BOLD),
                sb.length() - openingHours.length(),
                sb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOpeningHours.set(sb);
    }

    /**
     * Asks the shared location source to initialize again; the view calls this after a permission
     * change.
     */
    public void permissionsChanged() {
        mLocationLiveData.initialize();
    }


    /**
     * Applies the same pixel inset on all four sides of every item, so two neighbouring cards end
     * up twice the offset apart. It is package-private so the ticket history list can reuse it.
     */
    static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private final int mItemOffset;

        ItemOffsetDecoration(@NonNull Context context, @DimenRes int cardServiceListOffset) {
            // The dimension resource is converted to whole pixels once, at construction.
            mItemOffset = context.getResources().getDimensionPixelSize(cardServiceListOffset);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Context mContext;
        private final QueueMarketRepository mQueueMarketRepository;
        private final double mLongitude;
        private final double mLatitude;

        public Factory(@NonNull Context applicationContext,
                       @NonNull QueueMarketRepository queueMarketRepository,
                       double longitude, double latitude) {
            mContext = applicationContext;
            mQueueMarketRepository = queueMarketRepository;
            mLongitude = longitude;
            mLatitude = latitude;
        }

        /**
         * Builds a QueueMarketViewModel with the stored coordinates whatever class is requested,
         * so because of the unchecked cast the caller must ask for this class.
         */
        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new QueueMarketViewModel(mContext, mQueueMarketRepository, mLongitude, mLatitude);
        }
    }
}
