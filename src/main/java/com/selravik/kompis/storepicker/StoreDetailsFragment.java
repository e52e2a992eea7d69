/*
 * Shows one store's details in a non-hideable bottom sheet and turns taps, map events and location
 * updates into actions. Store data comes from saved state if present, otherwise from the fragment
 * arguments. Each refresh picks the store to show and passes it to StoreDetailsLayout with the
 * shared click listener. Map callbacks keep the location fields and the favorite button in sync.
 * Registered StoreDetailsListeners hear about favorite changes and the location buttons. The same
 * bundle keys are written on save and read on create, so the displayed stores survive recreation.
 */
package com.selravik.kompis.storepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.model.stores.StoreContactMethod;
import com.selravik.kompis.base.model.stores.StoreLocation;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.PermissionUtil;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import timber.log.Timber;

public class StoreDetailsFragment extends BaseFragment implements StoreDetailsLayout.StoreDetailsLayoutListener, LocationListener, MapListener {

    /**
     * Keys for the two values written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_CURRENT_STORE_INDEX = "KEY_CURRENT_STORE_INDEX";
    private static final String KEY_STORE_DETAIL_OPEN = "KEY_STORE_DETAIL_OPEN";
    private static final int PERMISSION_REQUEST_CODE = 1153;

    /**
     * Host callbacks; every method is sent to each registered listener in the order the listeners
     * were added.
     */
    interface StoreDetailsListener {
        void onFavStoreChanged(StoreRef favoriteStore);

        void onCurrentLocationPressed();

        void onFavoriteStoreLocationPressed();
    }

    /**
     * ArrayList allows the same listener to be added twice, and it is then notified twice;
     * removeStoreListener drops only one occurrence.
     */
    private final List<StoreDetailsListener> mListeners = new ArrayList<>();

    private StoreDetailsLayout mStoreDetailsLayout;
    // Variables used for navigation
    private StoreLocation mCurrentStoreLocation;
    /**
     * Null until onLocationChanged first fires; the navigation click passes it to
     * UiUtil2.showNavigation as it is.
     */
    private Location mCurrentLocation;
    /**
     * Set in onAttach, which runs before onCreate, so onCreate can load animations with it.
     */
    private Activity mActivity;

    /**
     * Only set from saved state in onCreate and written back in onSaveInstanceState.
     */
    private boolean mIsInfoViewOpen = false;
    private int mCurrentStoreIndex;

    private StoreRef mFavStore;
    private StoreRef mSelectedStore;
    /**
     * When true, the layout is never told that the shown store is the favorite, even if the store
     * numbers match.
     */
    private boolean mShowSelectStoreForAllStores;

    /**
     * Assigned in onCreateView; the animation end listeners and onFavoriteMarkerVisibilityChange
     * change its visibility.
     */
    private View mFavButton = null;
    private Animation mFadeOutAnimation = null;
    private Animation mFadeInAnimation = null;

    /**
     * With a null bundle no arguments are set, so initializeStoreData gets null and every store
     * field keeps its default.
     */
    public static StoreDetailsFragment newInstance(Bundle bundle) {
        StoreDetailsFragment storePickerFragment = new StoreDetailsFragment();
        if (bundle != null) {
            storePickerFragment.setArguments(bundle);
        }
        return storePickerFragment;
    }

    @Override
    public void onAttach(Context context) {
        // The cast below throws ClassCastException if the context is not an Activity.
        super.onAttach(context);
        // Save a reference to the parent activity
        mActivity = (Activity) context;
    }

    /**
     * The phone views must carry their StoreContactMethod as the view tag. Navigation uses
     * whatever current location and store location are held at tap time, and either may still be
     * null.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.phone_icon:
                case R.id.contactPhone:
                    provideStoreContact((StoreContactMethod) view.getTag());
                    break;
                case R.id.navigation:
                    UiUtil2.showNavigation(mActivity, mCurrentLocation, mCurrentStoreLocation);
                    break;
            }
        }
    };

    /**
     * Matching ignores case, so "phone" and "PHONE" both place a call. A fax number also goes
     * through handleCall. Any other type does nothing.
     */
    private void provideStoreContact(StoreContactMethod storeContactMethod) {
        if (storeContactMethod.getStoreContactMethodType().equalsIgnoreCase("PHONE")) {
            UiUtil2.handleCall(storeContactMethod.getPhoneNo(), mActivity);
        } else if (storeContactMethod.getStoreContactMethodType().equalsIgnoreCase("EMAIL")) {
            UiUtil2.handleEmail(storeContactMethod.getEmail(), mActivity);
        } else if (storeContactMethod.getStoreContactMethodType().equalsIgnoreCase("FAX")) {
            UiUtil2.handleCall(storeContactMethod.getFax(), mActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fade-in end sets VISIBLE and the fade-out end sets GONE, so the button only leaves
        // the layout after it has finished fading.
        mFadeInAnimation = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in);
        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFavButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mFadeOutAnimation = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFavButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_CURRENT_STORE_INDEX)) {
                mCurrentStoreIndex = savedInstanceState.getInt(KEY_CURRENT_STORE_INDEX);
            }
            if (savedInstanceState.containsKey(KEY_STORE_DETAIL_OPEN)) {
                mIsInfoViewOpen = savedInstanceState.getBoolean(KEY_STORE_DETAIL_OPEN);
            }
            Timber.d("onCreate mCurrentStoreIndex: %d, isInfoViewOpen: %b", mCurrentStoreIndex, mIsInfoViewOpen);
        }

        // Saved state is preferred because onSaveInstanceState writes the same store keys, so a
        // favorite chosen after creation is not lost to the original arguments.
        if (savedInstanceState != null) {
            initializeStoreData(savedInstanceState);
        } else {
            initializeStoreData(getArguments());
        }
    }

    /**
     * Initialize store data from Bundle
     *
     * @param bundle bundle
     */
    private void initializeStoreData(Bundle bundle) {
        if (bundle != null) {

            // Get the store that is currently set as favorite store
            if (bundle.containsKey("FAV_STORE_DATA")) {
                mFavStore = (StoreRef) bundle.getSerializable("FAV_STORE_DATA");
            }
            // Get the currently selected store if any
            if (bundle.containsKey("SELECTED_STORE_DATA")) {
                mSelectedStore = (StoreRef) bundle.getSerializable("SELECTED_STORE_DATA");
            }
            // Get flag which indicates whether store selection is shown for all stores
            mShowSelectStoreForAllStores = bundle.getBoolean("extra_picker_auto_select_nearest_store", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.storepicker_store_detail_layout, container, false);

        // Current location pressed
        view.findViewById(R.id.home_button).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            // Listeners are told only when fine location is already granted. Otherwise a
            // permission dialog is shown and no listener is called for this tap.
            if (PermissionUtil.checkGrantedPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                for (StoreDetailsListener listener : mListeners) {
                    listener.onCurrentLocationPressed();
                }
            } else {
                PermissionUtil.showIkeaLocationPermissionDialog(activity, true, PermissionUtil.REQUEST_PERMISSION_CODE);
            }
        });

        mFavButton = view.findViewById(R.id.fav_button);
        // Favorite pressed
        mFavButton.setOnClickListener(v -> {
            for (StoreDetailsListener listener : mListeners) {
                listener.onFavoriteStoreLocationPressed();
            }
        });

        mStoreDetailsLayout = (StoreDetailsLayout) view.findViewById(R.id.store_detail_holder);

        View storeDetailsBottomSheet = view.findViewById(R.id.bottom_sheet);
        // Collapsed to the peek height at start and not hideable, so the sheet can never be swiped
        // fully away.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(storeDetailsBottomSheet);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setPeekHeight((int) getResources().getDimension(R.dimen.store_details_peek_height));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


        ViewGroup.LayoutParams params = storeDetailsBottomSheet.getLayoutParams();
        // The sheet is fixed at two thirds of the screen height.
        params.height = getBottomSheetHeight();
        storeDetailsBottomSheet.setLayoutParams(params);

        // Runs after mStoreDetailsLayout is assigned above, because showDetails needs that view.
        refreshUI();
        return view;
    }


    /**
     * Integer math multiplies first: a 1920 px screen gives 1920*2/3 = 1280, and 1000 px gives
     * 666.
     */
    private int getBottomSheetHeight() {
        // Two thirds of the screen height
        return UiUtil2.getScreenHeight(getActivity()) * 2 / 3;
    }


    public void addStoreListener(StoreDetailsListener listener) {
        mListeners.add(listener);
    }

    public void removeStoreListener(StoreDetailsListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.d("onSaveInstanceState mCurrentStoreIndex: %d, isInfoViewOpen: %b", mCurrentStoreIndex, mIsInfoViewOpen);
        outState.putInt(KEY_CURRENT_STORE_INDEX, mCurrentStoreIndex);
        outState.putBoolean(KEY_STORE_DETAIL_OPEN, mIsInfoViewOpen);

        // Written under the same keys initializeStoreData reads, so restoring the saved bundle
        // restores these three values.
        outState.putSerializable("FAV_STORE_DATA", mFavStore);
        outState.putSerializable("SELECTED_STORE_DATA", mSelectedStore);
        outState.putBoolean("extra_picker_auto_select_nearest_store", mShowSelectStoreForAllStores);
    }

    @Override
    public void onStoreMarkerSelected(StoreRef store) {
        if (store != null) {
            mCurrentStoreLocation = store.getStoreLocation();
            mSelectedStore = store;
            // Show the details for the selected store
            showDetails();
        }
    }

    @Override
    public void onLocationChanged(Location userLocation) {
        mCurrentLocation = userLocation;
    }

    @Override
    public void onFavoriteMarkerVisibilityChange(boolean markerVisible) {

        // Updates are dropped until the fragment is visible.
        if (!isVisible()) {
            Timber.i("Fragment is not visible yet, ignore favorite marker visibility update");
            return;
        }

        // A visible favorite marker on the map hides the button; a hidden marker brings it back.
        // Each direction only animates from the opposite state, so repeated events do not restart
        // the animation.
        if (markerVisible) {
            // Animate out if visible
            if (mFavButton.getVisibility() == View.VISIBLE) {
                mFavButton.startAnimation(mFadeOutAnimation);
            }
        } else {
            // Animate in if hidden
            if (mFavButton.getVisibility() == View.GONE) {
                // Made visible before starting the fade-in so the animation is drawn.
                mFavButton.setVisibility(View.VISIBLE);
                mFavButton.startAnimation(mFadeInAnimation);
            }
        }
    }

    /**
     * Start view intent to show pdf file.
     *
     * @param pdfUrl Location of pdf file
     */
    private void downloadPdf(final String pdfUrl) {

        Timber.d("Download pdfUrl: %s", pdfUrl);

        // The URL is handed to any app that handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl)));
    }

    private void openImageView(final String pdfUrl) {
        // Non-PDF in-store maps open in the web view activity, titled with the in-store map
        // string.
        startActivity(ApiHelper.WebViewActivityApi.getWebViewActivityIntent(mActivity, pdfUrl,
                getString(R.string.in_store_map)));
    }

    /**
     * The selected store's location wins over the favorite's. If both are null the previous
     * location is kept. The tracker is given the selected store even when it is null.
     */
    private void refreshUI() {
        if (mSelectedStore != null) {
            mCurrentStoreLocation = mSelectedStore.getStoreLocation();
        } else if (mFavStore != null) {
            mCurrentStoreLocation = mFavStore.getStoreLocation();
        }

        final UsageTracker usageTracker = UsageTracker.i();
        usageTracker.viewStorePage(mSelectedStore);

        // and show their details by default
        showDetails();
    }

    @Override
    public void onInStoreMapClicked(String fileName, StoreRef store) {
        try {
            final UsageTracker usageTracker = UsageTracker.i();
            usageTracker.viewStoreMap(store);
            // Takes the text after the last dot: "/maps/12.PDF" gives "PDF", which later matches
            // "pdf" ignoring case. With no dot, lastIndexOf returns -1 and the whole name is used.
            // A null name throws here and is caught below.
            String extension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            if (TextUtils.isEmpty(fileName)) {
                Timber.d("File name was empty.");
                return;
            }
            String baseUrl = "https://store-maps.example";
            // Names without an http or https scheme are treated as relative and prefixed with the
            // base URL; absolute URLs pass through unchanged.
            if (!fileName.matches("^(http|https)://.*$")) {
                fileName = baseUrl + fileName;
            }
            if ("pdf".equalsIgnoreCase(extension)) {
                downloadPdf(fileName);
            } else {
                openImageView(fileName);
            }
        } catch (PatternSyntaxException | IndexOutOfBoundsException | NullPointerException | IllegalStateException e) {
            Timber.e(e, "Handle InStoreMapClickedEvent failed");
        }
    }

    @Override
    public void onFavoriteButtonPressed(StoreRef store) {
        Timber.d("onFavStoreChanged, new store: %s", store);

        // The new favorite also becomes the displayed store. Listeners are notified before the
        // details are redrawn.
        mFavStore = store;
        mSelectedStore = store;

        for (StoreDetailsListener listener : mListeners) {
            listener.onFavStoreChanged(store);
        }
        // and show their details
        showDetails();
    }

    private void showDetails() {

        Timber.d("Show details: %s", mSelectedStore);

        // With no selected store nothing is drawn, even if a favorite exists.
        if (mSelectedStore == null) {
            return;
        }

        ImageView buttonIcon = (ImageView) mStoreDetailsLayout.findViewById(R.id.button_icon);
        TextView buttonTitle = (TextView) mStoreDetailsLayout.findViewById(R.id.button_title);
        ImageView buttonIcon2 = (ImageView) mStoreDetailsLayout.findViewById(R.id.button_icon2);

        // Hide the button icons when the title gets ellipsized
        buttonTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout l = buttonTitle.getLayout();
                if (l != null) {
                    int lines = l.getLineCount();
                    if (lines > 0)
                        if (l.getEllipsisCount(lines - 1) > 0) {
                            buttonIcon.setVisibility(View.GONE);
                            buttonIcon2.setVisibility(View.GONE);
                        }
                }
                buttonTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The favorite flag is true only when the selected store matches the favorite by store
        // number and the show-for-all flag is off.
        mStoreDetailsLayout.updateStoreData(mSelectedStore, isFavStore(mSelectedStore) && !mShowSelectStoreForAllStores, mOnClickListener, this);
    }

    /**
     * Compares non-empty store numbers only: favorite "123" and store "123" match, but two empty
     * numbers never do.
     */
    private boolean isFavStore(StoreRef store) {
        return mFavStore != null && !TextUtils.isEmpty(mFavStore.getStoreNo()) && store != null && !TextUtils.isEmpty(store.getStoreNo()) && mFavStore.getStoreNo().equals(store.getStoreNo());
    }

    /**
     * A null selectedStore clears the selection. refreshUI then points navigation at the
     * favorite's location, and showDetails draws nothing.
     */
    public void onStoreUpdated(StoreRef favoriteStore, StoreRef selectedStore) {

        Timber.d("onStoreUpdated, favoriteStore: %s, selectedStore: %s", favoriteStore, selectedStore);

        mFavStore = favoriteStore;
        if (selectedStore != null) {
            mCurrentStoreLocation = selectedStore.getStoreLocation();
        }

        mSelectedStore = selectedStore;
        refreshUI();
    }


}
