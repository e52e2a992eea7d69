/*
 * Shows the details of one store in a bottom sheet over a map and reacts to map, location and
 * button events. The favorite and selected store references come from the arguments or saved
 * state. Marker selection, favorite changes and onStoreUpdated change them, and each of these
 * paths ends in showDetails, which pushes the selected store into StoreDetailsLayout. Presses on
 * the home and favorite buttons, and favorite changes, are forwarded to the registered
 * StoreDetailsListener hosts in the order they were added. In-store maps open either as a cached
 * PDF download behind a modal spinner or in a web view, and a PDF download still pending when
 * state is saved is started again after recreation.
 */
package com.selravik.kompis.stores;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.fragment.app.Fragment;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;
import com.selravik.baseNetwork.FileService;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.WebViewActivity;
import com.selravik.kompis.util.PermissionUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.StoreDetailsLayout;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.stores.model.StoreContactMethod;
import com.selravik.shared.stores.model.StoreLocation;
import com.selravik.shared.stores.model.StoreRef;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StoreDetailsFragment extends Fragment implements StoreDetailsLayout.StoreDetailsLayoutListener, LocationListener, MapListener {

    private static final String KEY_CURRENT_STORE_INDEX = "KEY_CURRENT_STORE_INDEX";

    private static final String KEY_STORE_DETAIL_OPEN = "KEY_STORE_DETAIL_OPEN";
    //to indicate if the bundle has the pdf url
    private static final String PDF_DOWNLOAD_POPUP = "PDF_DOWNLOAD_POPUP";
    /**
     * Holds the absolute map URL so onActivityCreated can restart the same download.
     */
    private static final String PDF_DOWNLOAD_URL = "PDF_DOWNLOAD_URL";

    /**
     * When true, the selected store is shown without its favorite state even if it is the
     * favorite. It is read from the picker extra and passed, inverted, into updateStoreData by
     * showDetails.
     */
    private boolean mShowSelectStoreForAllStores;

    /**
     * Destination used by the navigation click. It is set from the selected store, or from the
     * favorite when none is selected, and left unchanged when both are null.
     */
    private StoreLocation mCurrentStoreLocation;

    private int mCurrentStoreIndex;

    private boolean isInfoViewOpen = false;

    /**
     * Both stores are serialized in onSaveInstanceState under the same keys initializeStoreData
     * reads, so they survive recreation.
     */
    private StoreRef mFavStore, mSelectedStore;

    private StoreDetailsLayout mStoreDetailsLayout;
    private View mFavButton = null;

    private Animation mFadeOutAnimation = null;
    private Animation mFadeInAnimation = null;
    private Activity mActivity;
    private Dialog mPDFLoadingDialog;

    /**
     * Last position from onLocationChanged. It is null until the first update and is passed as the
     * start point for navigation.
     */
    private Location mCurrentLocation;

    /**
     * Listeners are notified in the order they were added. The list permits duplicates, so a
     * listener added twice is notified twice.
     */
    private final List<StoreDetailsListener> mListeners = new ArrayList<>();

    /**
     * With null data no arguments are set, and initializeStoreData then leaves all store fields at
     * their defaults.
     */
    public static StoreDetailsFragment newInstance(@Nullable Bundle data) {
        StoreDetailsFragment fragment = new StoreDetailsFragment();
        if(data != null)
            fragment.setArguments(data);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity. onCreate and the dialogs use
        // mActivity, which works because the fragment lifecycle calls onAttach before onCreate.
        mActivity = (Activity)context;
    }

    private void provideStoreContact(StoreContactMethod scm) {
        // Type matching is case-insensitive. A fax contact goes through the call handler with the
        // fax number, and any other type does nothing.
        if(scm.getStoreContactMethodType().equalsIgnoreCase("PHONE")) {
            UiUtil.handleCall(scm.getPhoneNo(), mActivity);
        } else if(scm.getStoreContactMethodType().equalsIgnoreCase("EMAIL")) {
            UiUtil.handleEmail(scm.getEmail(), mActivity);
        } else if(scm.getStoreContactMethodType().equalsIgnoreCase("FAX")) {
            UiUtil.handleCall(scm.getFax(), mActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animations are loaded once per fragment instance and reused by
        // onFavoriteMarkerVisibilityChange. Their end listeners set the final visibility so the
        // button state matches the animation's outcome.
        mFadeInAnimation = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in);
        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                //The fav button shall be fully shown once animated
                mFavButton.setVisibility(View.VISIBLE);
            }
        });

        mFadeOutAnimation = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                //The fav button shall be invisible once animated
                mFavButton.setVisibility(View.GONE);
            }
        });
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(KEY_CURRENT_STORE_INDEX)) {
                mCurrentStoreIndex = savedInstanceState.getInt(KEY_CURRENT_STORE_INDEX);
            }
            if(savedInstanceState.containsKey(KEY_STORE_DETAIL_OPEN)) {
                isInfoViewOpen = savedInstanceState.getBoolean(KEY_STORE_DETAIL_OPEN);
            }
            Timber.d("onCreate mCurrentStoreIndex: %d, isInfoViewOpen: %b", mCurrentStoreIndex, isInfoViewOpen);
        }

        // Saved state takes precedence over the arguments, so a favorite or selection changed
        // after creation is restored instead of the values the fragment was first built with.
        if(savedInstanceState != null) {
            initializeStoreData(savedInstanceState);
        } else {
            initializeStoreData(getArguments());
        }
    }

    private void initializeStoreData(@Nullable Bundle data) {
        if(data != null) {
            if (data.containsKey("FAV_STORE_DATA"))
                mFavStore = (StoreRef) data.getSerializable("FAV_STORE_DATA");
            if (data.containsKey("SELECTED_STORE_DATA"))
                mSelectedStore = (StoreRef) data.getSerializable("SELECTED_STORE_DATA");

            // Defaults to false when the key is absent.
            mShowSelectStoreForAllStores = data.getBoolean("extra_picker_auto_select_nearest_store", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.store_detail_layout,container,false);

        View mHomeButton = mRootView.findViewById(R.id.home_button);
        mHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners hear about the press only when fine location is already granted.
                // Otherwise a permission dialog is shown and nothing is forwarded.
                if(PermissionUtil.checkGrantedPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    for (StoreDetailsListener listener : mListeners) {
                        listener.onCurrentLocationPressed();
                    }
                } else {
                    PermissionUtil.showIkeaLocationPermissionDialog(getActivity(), true);
                }
            }
        });

        mFavButton = mRootView.findViewById(R.id.fav_button);
        mFavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(StoreDetailsListener listener: mListeners) {
                    listener.onFavoriteStoreLocationPressed();
                }
            }
        });

        mStoreDetailsLayout = (StoreDetailsLayout) mRootView.findViewById(R.id.store_detail_holder);
        final View bottomSheet = mRootView.findViewById(R.id.bottom_sheet);
        // The sheet cannot be dismissed by dragging and starts collapsed at the peek height taken
        // from resources.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setPeekHeight((int) getResources().getDimension(R.dimen.store_details_peek_height));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        int deviceHeight = UiUtil.screenHeight(getActivity());
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        // Multiplying before dividing keeps the integer rounding to one step; a 1920 pixel screen
        // gives a 1280 pixel sheet.
        layoutParams.height = deviceHeight * 2 / 3;
        bottomSheet.setLayoutParams(layoutParams);
        // refreshUI reaches mStoreDetailsLayout through showDetails, so it runs only after the
        // layout lookup above.
        refreshUI();

        return mRootView;
    }

    public void addStoreListener(StoreDetailsListener listener) {
        mListeners.add(listener);
    }

    public void removeStoreListener(StoreDetailsListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // openPDF marks the callback valid again before each download starts.
        mFileServiceCallback.markInvalid();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.d("onSaveInstanceState mCurrentStoreIndex: %d, isInfoViewOpen: %b", mCurrentStoreIndex, isInfoViewOpen);
        outState.putInt(KEY_CURRENT_STORE_INDEX, mCurrentStoreIndex);
        outState.putBoolean(KEY_STORE_DETAIL_OPEN, isInfoViewOpen);
        outState.putSerializable("FAV_STORE_DATA", mFavStore);
        outState.putSerializable("SELECTED_STORE_DATA", mSelectedStore);
        outState.putBoolean("extra_picker_auto_select_nearest_store", mShowSelectStoreForAllStores);

        // Hide the loading popup and remove the reference
        if (mPDFLoadingDialog != null && mPDFLoadingDialog.isShowing() && mInStoreMapUrl != null) {
            Timber.d("File need to remove");
            // A download counts as pending only while its dialog is showing. The dialog is
            // dismissed here, and the flag and URL written below let onActivityCreated show a new
            // dialog and start the download again.
            hideLoadingDialog();
            //save the flag to the the bundle to indicate that there something need to be done when window restored in onActivityCreated
            outState.putBoolean(PDF_DOWNLOAD_POPUP, true);
            outState.putString(PDF_DOWNLOAD_URL, mInStoreMapUrl);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(PDF_DOWNLOAD_POPUP)) {
            boolean isPdfDownloading = savedInstanceState.getBoolean(PDF_DOWNLOAD_POPUP, false);
            Timber.d("isPdfDownloading: %b", isPdfDownloading);
            if (isPdfDownloading) {
                // openPDF shows a fresh loading dialog and re-validates the callback before
                // downloading.
                openPDF(savedInstanceState.getString(PDF_DOWNLOAD_URL));
            }
        }
    }

    @Override
    public void onStoreMarkerSelected(StoreRef storeRef) {
        // A null marker selection is ignored and the current details stay on screen.
        if(storeRef != null) {
            mCurrentStoreLocation = storeRef.getStoreLocation();
            mSelectedStore = storeRef;
            showDetails();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
    }

    @Override
    public void onFavoriteMarkerVisibilityChange(boolean visible) {
        // isVisible is false before the view exists or while detached, which keeps mFavButton and
        // the animations from being touched too early.
        if (!isVisible()) {
            Timber.i("Fragment is not visible yet, ignore favorite marker visibility update");
            return;
        }
        if(visible) { //if the marker is in viewport, do not show the fav button
            if(mFavButton.getVisibility() == View.VISIBLE) {
                // Fading out only from VISIBLE avoids restarting the animation on repeated calls;
                // its end listener then sets GONE.
                mFavButton.startAnimation(mFadeOutAnimation);
            }
        } else {
            if(mFavButton.getVisibility() == View.GONE) {
                // The button is made visible before fading in because a GONE view is not drawn, so
                // the animation would not show.
                mFavButton.setVisibility(View.VISIBLE);
                mFavButton.startAnimation(mFadeInAnimation);
            }
        }
    }

    private void hideLoadingDialog() {
        if (mPDFLoadingDialog != null) {
            // Clearing the field makes onSaveInstanceState see no dialog and stops a second
            // dismiss from running on the same dialog.
            mPDFLoadingDialog.dismiss();
            mPDFLoadingDialog = null;
        }
    }

    @SuppressLint("InflateParams")
    private void showLoadingDialog() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.loading_pop_up_layout, null, false);
        // only the progress indicator is shown, on a transparent background
        view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        mPDFLoadingDialog = new Dialog(mActivity, R.style.CustomAlertDialog);
        mPDFLoadingDialog.setContentView(view);
        // Because the dialog is not cancelable, the spinner stays until the download callback or
        // onSaveInstanceState dismisses it.
        mPDFLoadingDialog.setCancelable(false);
        mPDFLoadingDialog.show();
    }

    private void openPDF(String mPdfUrl) {
        showLoadingDialog();

        Timber.d("Download pdfUrl: %s", mPdfUrl);
        mFileServiceCallback.markValid();
        // The result arrives in mFileServiceCallback, which dismisses the dialog and opens the
        // file.
        FileService.getInstance().saveFileInCache(mActivity, mPdfUrl, mFileServiceCallback);
    }

    private void openImageView(String url) {
        Intent intent = WebViewActivity.newIntent(mActivity, url, getString(R.string.in_store_map));
        startActivity(intent);
    }

    private void refreshUI() {
        // The selected store wins over the favorite. With neither, the previous location is kept
        // and showDetails draws nothing.
        if(mSelectedStore != null){
            mCurrentStoreLocation = mSelectedStore.getStoreLocation();
        } else if(mFavStore != null){
            mCurrentStoreLocation = mFavStore.getStoreLocation();
        }
        /*For analytics*/
        UsageTracker.i().viewStorePage(mActivity, mSelectedStore);
        // analytic code ends here

        showDetails();
    }

    private String mInStoreMapUrl;
    /**
     * Dismisses the spinner on every completion, success or not, and hands a downloaded file to an
     * external PDF viewer. If no viewer is installed, the failure is only logged; a null result
     * does nothing further.
     */
    private final ServiceCallback<File> mFileServiceCallback = new ServiceCallback<File>() {
        @Override
        public void done(File result, Exception e) {
            hideLoadingDialog();

            if (result != null && mActivity != null) {
                Timber.d("Download completed: %s", result.getAbsolutePath());
                try {
                    UiUtil.launchPdfApplication(mActivity, result);
                } catch (ActivityNotFoundException ex) {
                    Timber.e(ex);
                }
            }
        }
    };

    @Override
    public void onInStoreMapClicked(@NonNull String mapUrl, @NonNull StoreRef storeRef) {
        try {

            /*For analytics*/
            UsageTracker.i().viewStoreMap(getActivity(), storeRef);
            // analytic code ends here

            String type = mapUrl.substring(mapUrl.lastIndexOf('.') + 1, mapUrl.length());

            // The type is the text after the last dot, compared case-insensitively, so
            // "/maps/store.PDF" counts as a PDF. With no dot, lastIndexOf gives -1 and the type
            // becomes the whole URL.
            if ("pdf".equalsIgnoreCase(type)) {
                if (!TextUtils.isEmpty(mapUrl)) {
                    // Absolute http or https URLs are used as given. Any other value is treated as
                    // a path and prefixed with the shop host, so "/maps/a.pdf" becomes that host
                    // followed by "/maps/a.pdf".
                    if (mapUrl.matches("^(http|https)://.*$"))
                        mInStoreMapUrl = mapUrl;
                    else
                        mInStoreMapUrl = "https://secure.shop.example" + mapUrl;

                    openPDF(mInStoreMapUrl);
                }
            } else {
                // Non-PDF maps take this branch, including an empty URL, whose type is also empty;
                // the empty check then skips it.
                if (!TextUtils.isEmpty(mapUrl)) {
                    if (mapUrl.matches("^(http|https)://.*$"))
                        mInStoreMapUrl = mapUrl;
                    else
                        mInStoreMapUrl = "https://secure.shop.example" + mapUrl;

                    openImageView(mInStoreMapUrl);
                }
            }

        } catch (Exception ex) {
            // Any failure in tracking, URL handling or starting the download or activity is
            // logged, and the click is dropped.
            Timber.e(ex, "handle InStoreMapClickedEvent failed");
        }
    }

    @Override
    public void onFavoriteButtonPressed(@NonNull StoreRef storeRef) {
        Timber.d("onFavStoreChanged, new store: %s", storeRef);
        // The pressed store becomes both favorite and selected, so isFavStore is true for it when
        // showDetails redraws.
        mFavStore = storeRef;
        mSelectedStore = storeRef;

        for (StoreDetailsListener listener : mListeners) {
            listener.onFavStoreChanged(storeRef);
        }

        showDetails();
    }

    private void showDetails() {
        Timber.d("Show details: %s", mSelectedStore);
        if(mSelectedStore != null) {
            // empirical solution to deal with huge buttonText
            final ImageView buttonIcon = (ImageView) mStoreDetailsLayout.findViewById(R.id.button_icon);
            final TextView buttonTitle = (TextView) mStoreDetailsLayout.findViewById(R.id.button_title);
            final ImageView buttonIcon2 = (ImageView) mStoreDetailsLayout.findViewById(R.id.button_icon2);

            // Each call adds a one-shot listener that removes itself after its first layout pass,
            // so repeated calls do not pile up listeners.
            ViewTreeObserver vto = buttonTitle.getViewTreeObserver();
            // listener used for catch the moment when original text rendered normally and not ellipsized
            // on first draw ellipsis count still 0
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Layout layout = buttonTitle.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            // Only the last line is checked. A nonzero ellipsis count there means
                            // the title was truncated, so both side icons are hidden to give it
                            // room.
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount > 0) {
                                // button text too large
                                // so hide additional icons
                                buttonIcon.setVisibility(View.GONE);
                                buttonIcon2.setVisibility(View.GONE);
                            }
                        }
                    }
                    buttonTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // The flag is true only when the selected store is the favorite and
            // mShowSelectStoreForAllStores is false. For example, a favorite that is selected with
            // the flag false passes true, and the same store with the flag true passes false.
            mStoreDetailsLayout.updateStoreData(mSelectedStore, !isFavStore(mSelectedStore) || mShowSelectStoreForAllStores
                    ? false : true, onClick, this);
        }
    }

    private boolean isFavStore(StoreRef storeRef) {
        // Stores match by store number. An unset or empty number on either side counts as not
        // favorite, as does a null storeRef.
        if (mFavStore != null && !TextUtils.isEmpty(mFavStore.getStoreNo())) {
            return storeRef != null && !TextUtils.isEmpty(storeRef.getStoreNo()) && mFavStore.getStoreNo().equals(storeRef.getStoreNo());
        }
        return false;
    }

    private final View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The contact views must carry a StoreContactMethod as their tag, which the cast below
            // requires.
            switch (v.getId()) {
                case R.id.contactPhone:
                case R.id.phone_icon:
                    StoreContactMethod scm = (StoreContactMethod)v.getTag();
                    provideStoreContact(scm);
                    break;
                case R.id.navigation:
                    // Navigation uses the last known position, which may still be null, and the
                    // current store location.
                    UiUtil.showNavigation(mActivity, mCurrentLocation, mCurrentStoreLocation);
                    break;
            }
        }
    };

    public void onStoreUpdated(@Nullable StoreRef favoriteStore, @Nullable StoreRef selectedStore) {
        Timber.d("onStoreUpdated, favoriteStore: %s, selectedStore: %s", favoriteStore, selectedStore);
        mFavStore = favoriteStore;
        // The location is replaced only when a selection exists. If selectedStore is null,
        // refreshUI then falls back to the favorite's location.
        if(selectedStore != null) {
            mCurrentStoreLocation = selectedStore.getStoreLocation();
        }
        mSelectedStore = selectedStore;

        refreshUI();
    }

    //implemented by StoreDetailsFragment's host(s)
    interface StoreDetailsListener {
        /**
         * Receives the store the user has just marked as favorite, after this fragment has already
         * adopted it as both favorite and selected.
         */
        void onFavStoreChanged(@NonNull StoreRef selectedStore);
        void onCurrentLocationPressed();
        void onFavoriteStoreLocationPressed();
    }
}
