/*
 * A fragment that shows one store, or the user's position, on a map: it loads a Google Maps page
 * into a WebView, and it loads a static map image when the country is China or when the page fails
 * to load. onAttach reads the starting stores from the arguments and the cached store list,
 * onCreateView applies any saved state, and the first load starts as soon as the view is built.
 * setupWebViewMap and showCurrentLocation share the store fields and the two flags with the
 * WebView callbacks, which decide whether the WebView or the image stays visible. The Map
 * callbacks change the stores, then reload the map only while the fragment is attached.
 */
package com.selravik.kompis.storepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.kompis.R;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Shows the store map either in a WebView with Google Maps or as a static map image, depending on the country
 * - WebView with Google Maps for general markets
 * - Static Baidu map image for China (cn countryCode)
 * - If the WebView fails to load, a static map image is shown instead
 */
public class WebViewMapFragment extends Fragment implements Map {

    /**
     * The static map images from both fallback methods are loaded into this view, and it keeps the
     * last image when a later fallback returns early.
     */
    private ImageView mStaticMapImageVIew;

    /**
     * Stays null until the first setup that has a store or location; onDestroy uses that null to
     * skip the release.
     */
    private WebView mWebView;

    private LinearLayout mStoreMapReloadContainer;

    /**
     * The spinner is shown when a WebView load starts, and hidden by onPageFinished, by
     * onReceivedError or by the China branch.
     */
    private ProgressBar mStoreMapSpinner;

    /**
     * setupWebViewMap does nothing while this is null. onStoreListUpdated and
     * onFavoriteStoreLocationButtonPressed compare it by reference, not by store number.
     */
    private StoreRef mSelectedStore;

    /**
     * Marker colour and favourite visibility are decided by comparing its store number with the
     * selected store's.
     */
    private StoreRef mFavStore;

    /**
     * Set once in onAttach; onStoreListUpdated does not replace it with the list it receives.
     */
    private ArrayList<StoreRef> mStoreList;


    /**
     * Kept so that the callbacks and the reload click can pass it to setupWebViewMap and
     * showCurrentLocation, which find the WebView inside it.
     */
    private View mRootView;

    /**
     * Listeners are notified in the order they were added.
     */
    private final List<MapListener> mMapListeners = new ArrayList<>();

    // Flag to check the WebView error on load
    private boolean mErrorOnLoad = false;

    // Flag to check which one is displayed
    private boolean mShowingCurrentLocation = false;

    /**
     * The country constants are compared case-insensitively with the configured country code, so
     * "CN" and "cn" both choose the Baidu path.
     */
    private static final String KOREA = "kr";

    private static final String CHINA = "cn";

    /**
     * These colour names go straight into the Google static map marker parameter.
     */
    private static final String BLUE = "blue";

    private static final String YELLOW = "yellow";

    @Override
    public void addListener(@NonNull MapListener listener) {
        // There is no duplicate check, so a listener added twice gets every notification twice.
        mMapListeners.add(listener);
    }

    @Override
    public void removeListener(@NonNull MapListener listener) {
        // ArrayList.remove drops only the first matching entry.
        mMapListeners.remove(listener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments are read only here, so setStoreRefArguments must run before the fragment
        // is attached for its stores to be used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("FAV_STORE_DATA")) {
                // The same two keys are read back from saved state in onCreateView.
                mFavStore = (StoreRef) bundle.getSerializable("FAV_STORE_DATA");
            }
            if (bundle.containsKey("SELECTED_STORE_DATA")) {
                mSelectedStore = (StoreRef) bundle.getSerializable("SELECTED_STORE_DATA");
            }
        }
        // The cached store list is used only as a fallback selection and to check that stores
        // exist before going to the favourite.
        mStoreList = StoreManager.getInstance().getCachedStores();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins over the arguments read in onAttach; the keys are removed after reading
        // so they are applied only once.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("FAV_STORE_DATA")) {
                mFavStore = (StoreRef) savedInstanceState.getSerializable("FAV_STORE_DATA");
                savedInstanceState.remove("FAV_STORE_DATA");
            }
            if (savedInstanceState.containsKey("SELECTED_STORE_DATA")) {
                mSelectedStore = (StoreRef) savedInstanceState.getSerializable("SELECTED_STORE_DATA");
                savedInstanceState.remove("SELECTED_STORE_DATA");
            }
        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.map_web_view, container, false);
        TextView reloadMapText = (TextView) mRootView.findViewById(R.id.store_map_reload_text);
        reloadMapText.setText(getString(R.string.stores_map_tap_to_reload));
        mStoreMapReloadContainer = (LinearLayout) mRootView.findViewById(R.id.store_map_reload_container);
        mStoreMapSpinner = (ProgressBar) mRootView.findViewById(R.id.store_map_spinner);
        mStaticMapImageVIew = (ImageView) mRootView.findViewById(R.id.store_static_image);
        ImageView reloadView = (ImageView) mRootView.findViewById(R.id.store_map_reload_image);
        // A reload tap runs the whole setup again, so it also goes back from the current location
        // to the selected store.
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupWebViewMap(mRootView);
            }
        });

        setupWebViewMap(mRootView);

        return mRootView;
    }

    @Override
    public void onDestroy() {
        // This is the only place the WebView is destroyed.
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is released here instead of in onDestroyView, so it lives until the
            // fragment itself is destroyed.
            mWebView.destroy();
        }
    }

    /**
     * Chooses a store, clears both flags, installs a fresh WebViewClient, tells the listeners
     * about the favourite marker, and then shows either the Baidu image or a Google Maps URL. For
     * example, a store at 59.3,18.0 with language "sv" outside kr and cn gets the query
     * "?q=59.3,18.0&hl=sv", and a store without a location gets "?hl=sv".
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebViewMap(final View v) {
        // If no store was passed in, this falls back to the favourite store, then to the first
        // cached store; with none of these, the method does nothing and the view keeps its
        // previous state.
        initSelectedStore();

        // Resetting this lets the current-location button show the user's location again after a
        // store has been shown.
        mShowingCurrentLocation = false;

        if (mSelectedStore != null) {
            // Cleared before the load so that a success after an earlier failure can reveal the
            // WebView again.
            mErrorOnLoad = false;
            mStoreMapSpinner.setVisibility(View.VISIBLE);
            mStoreMapReloadContainer.setVisibility(View.GONE);
            // The same view id is looked up every time, so each call replaces the previous client
            // instead of adding another one.
            mWebView = (WebView) v.findViewById(R.id.store_map_webview);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading every link inside the WebView keeps navigation in the map view
                    // instead of handing it to an external browser.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // onPageFinished can still run after onReceivedError for the same load; the
                    // flag keeps the failed WebView hidden in that case.
                    if (!mErrorOnLoad) {
                        mWebView.setVisibility(View.VISIBLE);
                        mStoreMapSpinner.setVisibility(View.GONE);
                        mStoreMapReloadContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // This flag is cleared when the next load starts, so onPageFinished reveals
                    // the WebView again after a successful reload tap or store change.
                    mErrorOnLoad = true;
                    mWebView.setVisibility(View.GONE);
                    mStoreMapSpinner.setVisibility(View.GONE);
                    mStoreMapReloadContainer.setVisibility(View.GONE);
                    // The reload container is hidden here as well, so after a failure the only
                    // fallback is the static image; if the store has no location, nothing is
                    // shown.
                    showStaticMapInstead();
                }

            });

            for (MapListener mapListener : mMapListeners) {
                // Listeners hear whether the shown store is the favourite; this is only true when
                // both store numbers are equal, and false when there is no favourite.
                mapListener.onFavoriteMarkerVisibilityChange(mFavStore != null && mSelectedStore.getStoreNo().equals(mFavStore.getStoreNo()));
            }

            // China gets a static Baidu map instead of the Google Maps WebView
            if (CHINA.equalsIgnoreCase(AppConfigManager.getInstance().getCountryCode())) {
                // The WebView is hidden before the image loads, so only the static map is visible.
                mWebView.setVisibility(View.GONE);
                mStoreMapSpinner.setVisibility(View.GONE);
                mStoreMapReloadContainer.setVisibility(View.GONE);
                showStaticMapInstead();
            } else {

                String url = "";

                if (KOREA.equalsIgnoreCase(AppConfigManager.getInstance().getCountryCode())) {
                    url = "http://www.google.co.kr/maps/";
                } else {
                    url = "http://www.google.com/maps/";
                }

                // The query is only added when the store has a location
                url += "?";
                // The trailing "&" leaves room for the hl parameter, which is always appended
                // last.
                if (mSelectedStore.getStoreLocation() != null) {
                    url += "q=" + mSelectedStore.getStoreLocation().getLat() + "," + mSelectedStore.getStoreLocation().getLong() + "&";
                } else {
                    Timber.e("Store has no location, store: %s", mSelectedStore);
                }
                url += "hl=" + AppConfigManager.getInstance().getLanguageCode();
                // The result is reported through the client installed above: onPageFinished shows
                // the page, and onReceivedError switches to the static image.
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * A selection that is already set is never replaced here. With no favourite and a cached list
     * of A and B, A is selected; with neither, the field stays null.
     */
    private void initSelectedStore() {
        if (mSelectedStore == null) {
            if (mFavStore != null) {
                mSelectedStore = mFavStore;
            } else if (mStoreList != null && !mStoreList.isEmpty()) {
                mSelectedStore = mStoreList.get(0);
            }
        }
    }

    /**
     * Builds a static map URL for the selected store and hands it to ImageLoader. It is used for
     * China and after a WebView load error.
     */
    private void showStaticMapInstead() {
        // Without coordinates no static map can be built, so the image view keeps whatever it
        // showed before.
        if (mSelectedStore == null || mSelectedStore.getStoreLocation() == null) {
            return;
        }

        // Get dimensions of static Image Map to be loaded
        int height = (UiUtil2.getScreenHeight(getActivity()) * 2) / 3;
        int width = (int) UiUtil2.getScreenWidth(getActivity());
        // Both sizes are capped. A screen of 1080 by 1920 gives a height of 1920*2/3 = 1280,
        // capped to 600, and a width of 1080, capped to 500.
        height = height > 600 ? 600 : height;
        width = width > 500 ? 500 : width;

        // Yellow stays when there is no favourite or the store numbers differ.
        String color = YELLOW;
        // The favourite store's marker is blue and any other store's is yellow; the listeners get
        // the same favourite test in setupWebViewMap.
        if (mFavStore != null && mSelectedStore.getStoreNo().equals(mFavStore.getStoreNo())) {
            color = BLUE;
        }
        String staticMap = "";

        // The country code is read again here, so this branch follows the current configuration,
        // not the one seen by the caller.
        if (CHINA.equalsIgnoreCase(AppConfigManager.getInstance().getCountryCode())) {
            // These hex colours match the Google marker colours: yellow for other stores, blue for
            // the favourite.
            String markerIcon = "&markerStyles=l,,0xfecd2f";
            if (mFavStore != null && mSelectedStore.getStoreNo().equals(mFavStore.getStoreNo())) {
                markerIcon = "&markerStyles=l,,0x407AB1";
            }
            // Baidu takes longitude first, then latitude, in both center and markers; Google
            // static maps below take latitude first.
            staticMap = "http://api.map.baidu.com/staticimage?"
                    + "center=" + mSelectedStore.getStoreLocation().getLong() + "," + mSelectedStore.getStoreLocation().getLat()
                    + "&width=" + width + "&height=" + height + "&zoom=16" + "&markers="
                    + mSelectedStore.getStoreLocation().getLong() + "," + mSelectedStore.getStoreLocation().getLat()
                    + markerIcon
                    + "&language=" + AppConfigManager.getInstance().getLanguageCode();
        } else {
            // %7C is the URL-encoded pipe that separates the colour, the label and the position in
            // the markers parameter.
            staticMap = "https://maps.googleapis.com/maps/api/staticmap?" + "center=" + mSelectedStore.getStoreLocation().getLat()
                    + "," + mSelectedStore.getStoreLocation().getLong()
                    + "&zoom=14"
                    + "&size=" + width
                    + "x" + height
                    + "&markers=color:" + color + "%7C" + "label:" + mSelectedStore.getStoreName() + "%7C" + mSelectedStore.getStoreLocation().getLat() + "," + mSelectedStore.getStoreLocation().getLong()
                    + "&sensor=false"
                    + "&language=" + AppConfigManager.getInstance().getLanguageCode()
                    + "&region=" + AppConfigManager.getInstance().getRegionCode();
        }
        // The full image URL is logged at info level.
        Timber.i("Loading Image: %s", staticMap);
        // The image loads asynchronously, so the view can stay blank until the download finishes.
        ImageLoader.loadImageAsync(getActivity(), mStaticMapImageVIew, staticMap);
    }

    /**
     * Works like setupWebViewMap, but centres on the given location, hides the favourite marker,
     * and falls back to showCurrentLocation's own static image.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showCurrentLocation(final View v, final Location currentLocation) {
        // Fills mSelectedStore in the same way as setupWebViewMap, although this method's map uses
        // only currentLocation.
        initSelectedStore();
        // This is set before the null check, so a null location still marks the view as showing
        // the current location while nothing new is loaded.
        mShowingCurrentLocation = true;
        if (currentLocation != null) {
            // Cleared so that a load after an earlier failure can be shown again by
            // onPageFinished.
            mErrorOnLoad = false;
            mStoreMapSpinner.setVisibility(View.VISIBLE);
            mStoreMapReloadContainer.setVisibility(View.GONE);
            mWebView = (WebView) v.findViewById(R.id.store_map_webview);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!mErrorOnLoad) {
                        mWebView.setVisibility(View.VISIBLE);
                        mStoreMapSpinner.setVisibility(View.GONE);
                        mStoreMapReloadContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    mErrorOnLoad = true;
                    mWebView.setVisibility(View.GONE);
                    mStoreMapSpinner.setVisibility(View.GONE);
                    mStoreMapReloadContainer.setVisibility(View.GONE);
                    // currentLocation is final so that this anonymous client can use it for the
                    // fallback image.
                    showStaticMapCurrentInstead(currentLocation);
                }
            });

            for (MapListener mapListener : mMapListeners) {
                // The user's own position is never the favourite store, so the favourite marker is
                // hidden.
                mapListener.onFavoriteMarkerVisibilityChange(false);
            }

            // The country code is read once and then used for both the China and the Korea checks.
            String countryCode = AppConfigManager.getInstance().getCountryCode();
            // China gets a static Baidu map instead of the Google Maps WebView
            if (CHINA.equalsIgnoreCase(countryCode)) {
                mWebView.setVisibility(View.GONE);
                mStoreMapSpinner.setVisibility(View.GONE);
                mStoreMapReloadContainer.setVisibility(View.GONE);
                showStaticMapCurrentInstead(currentLocation);
            } else if (KOREA.equalsIgnoreCase(countryCode)) {
                // Only the Korean language gets a language parameter on the Korean Google Maps site
                if ("ko".equalsIgnoreCase(AppConfigManager.getInstance().getLanguageCode())) {
                    // Only Korean gets the "ko-kr" hl value on the Korean site; other languages
                    // send no hl parameter.
                    mWebView.loadUrl("http://www.google.co.kr/maps/?q=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude() + "&hl=ko-kr");
                } else {
                    // For example, 37.5,127.0 with language "en" gives the query "?q=37.5,127.0"
                    // and no hl.
                    mWebView.loadUrl("http://www.google.co.kr/maps/?q=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude());
                }
            } else {
                // For example, 51.5,-0.1 with language "en" gives the query "?q=51.5,-0.1&hl=en".
                mWebView.loadUrl("http://www.google.com/maps?q=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude() + "&hl="
                        + AppConfigManager.getInstance().getLanguageCode());
            }
        }
    }

    /**
     * currentLocation is used without a null check; its only caller, showCurrentLocation, reaches
     * it only when the location is not null.
     */
    private void showStaticMapCurrentInstead(Location currentLocation) {

        // Get dimensions of static Image Map to be loaded
        int height = (UiUtil2.getScreenHeight(getActivity()) * 2) / 3;
        // The sizes use the same caps as showStaticMapInstead: a height of 2/3 of the screen, at
        // most 600, and a width of at most 500.
        int width = (int) UiUtil2.getScreenWidth(getActivity());
        height = height > 600 ? 600 : height;
        width = width > 500 ? 500 : width;

        // Red marks the user's position, apart from the yellow and blue store markers.
        String color = "red";
        String currentLocationMap = "";

        if (CHINA.equalsIgnoreCase(AppConfigManager.getInstance().getCountryCode())) {
            String markerIcon = "&markerStyles=l,,0xff0000";
            // Longitude comes before latitude here, as in the store version of the Baidu URL.
            currentLocationMap = "http://api.map.baidu.com/staticimage?"
                    + "center=" + currentLocation.getLongitude() + "," + currentLocation.getLatitude()
                    + "&width=" + width + "&height=" + height + "&zoom=16" + "&markers="
                    + currentLocation.getLongitude() + "," + currentLocation.getLatitude()
                    + markerIcon
                    + "&language=" + AppConfigManager.getInstance().getLanguageCode();
        } else {
            // The label is a single space, so the marker carries no store name.
            currentLocationMap = "https://maps.googleapis.com/maps/api/staticmap?" + "center=" + currentLocation.getLatitude()
                    + "," + currentLocation.getLongitude()
                    + "&zoom=14"
                    + "&size=" + width
                    + "x" + height
                    + "&markers=color:" + color + "%7C" + "label:" + " " + "%7C" + currentLocation.getLatitude() + "," + currentLocation.getLongitude()
                    + "&sensor=false"
                    + "&language=" + AppConfigManager.getInstance().getLanguageCode()
                    + "&region=" + AppConfigManager.getInstance().getRegionCode();
        }
        Timber.i("Loading Image: %s", currentLocationMap);
        ImageLoader.loadImageAsync(getActivity(), mStaticMapImageVIew, currentLocationMap);
    }

    /**
     * The storeList parameter is not stored; only the favourite and the selection are taken from
     * this update.
     */
    @Override
    public void onStoreListUpdated(
            @NonNull ArrayList<StoreRef> storeList, @Nullable StoreRef favoriteStore, @Nullable StoreRef selectedStore) {
        // Reference comparison, not equals: a new StoreRef instance for the same store still
        // counts as a change and reloads the map.
        boolean storeChanged = mSelectedStore != selectedStore;
        mSelectedStore = selectedStore;
        // The favourite is replaced even when no reload follows, and the next setup uses it for
        // the marker colour.
        mFavStore = favoriteStore;
        // The map is reloaded only while attached, because the view and getActivity() are needed
        // to build it.
        if (storeChanged && getActivity() != null) {
            setupWebViewMap(mRootView);
        }
    }

    @Override
    public void setStoreRefArguments(@NonNull Bundle bundle) {
        // Takes effect only if it runs before onAttach, which is the only place the arguments are
        // read.
        setArguments(bundle);
    }

    @Override
    public void onCurrentLocationButtonPressed(Location location) {
        // The bounds check rejects coordinates at or below -2147483648.0 (Integer.MIN_VALUE), so
        // that value is treated as "no location" and the not-found toast is shown instead of a
        // map.
        if (getActivity() != null && location != null && location.getLatitude() > -2.147483648E09 && location.getLongitude() > -2.147483648E09) {
            // Pressing the button again while the current location is already shown does nothing.
            if (!mShowingCurrentLocation) {
                showCurrentLocation(mRootView, location);
            }
        } else if (getActivity() != null) {
            // Shown when the location is null or out of range while attached; when detached,
            // nothing happens.
            Toast.makeText(getActivity(), getString(R.string.store_location_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFavoriteStoreLocationButtonPressed() {
        // mStoreList must be non-null as well, so a favourite alone is not enough to move the map.
        if (getActivity() != null && mFavStore != null && mStoreList != null) {
            // This goes to the favourite if the current location is shown or a different store is
            // selected, compared by reference; otherwise the map is already correct.
            if ((mShowingCurrentLocation || mSelectedStore != mFavStore)) {
                mSelectedStore = mFavStore;
                for (MapListener mapListener : mMapListeners) {
                    // Listeners hear that the favourite is selected before the map reloads.
                    mapListener.onStoreMarkerSelected(mFavStore);
                }
                setupWebViewMap(mRootView);
            }
        } else if (getActivity() != null) {
            // This also shows when the store list was never loaded, even if a favourite exists.
            Toast.makeText(getActivity(), "No Favorite Yet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFavoriteStoreChanged(@NonNull StoreRef favStore) {
        // The fields are updated even while detached, but the map is reloaded only when attached.
        mFavStore = favStore;
        // A new favourite also becomes the selected store, so the map always moves to it.
        mSelectedStore = mFavStore;
        if (getActivity() != null) {
            setupWebViewMap(mRootView);
        }
    }

    @Override
    public void onSelectedStoreChanged(@NonNull StoreRef selectedStore) {
        // Unlike onStoreListUpdated, this reloads even when the same store is passed again.
        mSelectedStore = selectedStore;
        if (getActivity() != null) {
            setupWebViewMap(mRootView);
        }
    }
}
