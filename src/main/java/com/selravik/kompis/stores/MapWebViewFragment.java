/*
 * Shows a map of one store, or of the user's current location, in a WebView, and falls back to a
 * static map image fetched by URL when the page reports an error or when the configured country
 * code is "cn". Store data comes from the fragment arguments and then from saved state, and
 * initSelectedStore decides which store to show. An inner handler, registered on the Otto bus only
 * between onResume and onPause, reacts to home, favourite, store and favourite-change events by
 * updating the selected store and reloading the map. The fragment also posts
 * FavMarkerPositionChangeEvent and StoreMarkerSelectedEvent so other subscribers can tell whether
 * the favourite store is the one shown.
 */
package com.selravik.kompis.stores;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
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

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.stores.event.FavButtonPressedEvent;
import com.selravik.kompis.stores.event.FavMarkerPositionChangeEvent;
import com.selravik.kompis.stores.event.HomeButtonPressedEvent;
import com.selravik.kompis.stores.event.StoreInfoSelectedEvent;
import com.selravik.kompis.stores.event.StoreMarkerSelectedEvent;
import com.selravik.kompis.stores.event.StoreSelectedEvent;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.stores.model.StoreRefList;
import com.selravik.shared.user.event.FavStoreChangeEvent;
import com.selravik.shared.util.UiUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class MapWebViewFragment extends Fragment {

    private WebView webView;
    private LinearLayout storeMapReloadContainer;
    private ProgressBar storeMapSpinner;
    private ImageView staticMapImageVIew;
    /**
     * Set by onReceivedError and read by onPageFinished, so a page that reports an error and then
     * finishes stays hidden behind the static image; cleared at the start of each new load.
     */
    private boolean errorOnLoad = false;
    /**
     * Created anew in each onCreateView; whichever instance exists when onResume runs is the one
     * registered on the bus.
     */
    private EventHandler mEventHandler;
    /**
     * Kept so the reload button and the bus handlers can rebuild the map without a view of their
     * own.
     */
    private View rootView;
    //Event Bus
    protected final Bus mBus = IkeaApplication.mBus;

    //Data
    protected StoreRefList mStoreRefList;
    /**
     * Store the map centres on; initSelectedStore may fill it from the favourite or the store list
     * when it is null.
     */
    private StoreRef mSelectedStore;
    private StoreRef mFavStore;
    /**
     * True while the map shows the user's location instead of a store. showCurrentLocation sets
     * it, setupWebViewMap clears it, and the handlers use it to decide whether a store event must
     * reload.
     */
    private boolean mShowingCurrentLocation = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Any key that is absent leaves its field unchanged, which is null on a new instance.
        Bundle args = getArguments();
        if (args != null) {
            // get store list data
            if(args.containsKey("STORE_LIST_DATA")) {
            	mStoreRefList = (StoreRefList) args.getSerializable("STORE_LIST_DATA");
            }
            // get favourite store data
            if(args.containsKey("FAV_STORE_DATA")) {
            	mFavStore = (StoreRef) args.getSerializable("FAV_STORE_DATA");
            }
            // get selected store data
            if(args.containsKey("SELECTED_STORE_DATA")) {
            	mSelectedStore = (StoreRef) args.getSerializable("SELECTED_STORE_DATA");
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if(savedInstanceState != null) {
        	// Runs after onAttach, so values found in saved state replace those read from the
        	// arguments. Each key is removed once read.
        	if(savedInstanceState.containsKey("STORE_LIST_DATA")) {
        		mStoreRefList = (StoreRefList) savedInstanceState.getSerializable("STORE_LIST_DATA");
        		savedInstanceState.remove("STORE_LIST_DATA");
        	}
        	
        	if(savedInstanceState.containsKey("FAV_STORE_DATA")) {
        		mFavStore = (StoreRef) savedInstanceState.getSerializable("FAV_STORE_DATA");
        		savedInstanceState.remove("FAV_STORE_DATA");
        	}
        	
        	if(savedInstanceState.containsKey("SELECTED_STORE_DATA")) {
        		mSelectedStore = (StoreRef) savedInstanceState.getSerializable("SELECTED_STORE_DATA");
        		savedInstanceState.remove("SELECTED_STORE_DATA");
        	}
        }
        
        // Must exist before onResume, which registers it on the bus.
        mEventHandler = new EventHandler();
        rootView = inflater.inflate(R.layout.map_web_view, container, false);

        TextView webViewMapTextView = (TextView) rootView
                .findViewById(R.id.store_map_reload_text);
        webViewMapTextView.setText(getString(R.string.stores_map_tap_to_reload));
        storeMapReloadContainer = (LinearLayout) rootView
                .findViewById(R.id.store_map_reload_container);
        storeMapSpinner = (ProgressBar) rootView.findViewById(R.id.store_map_spinner);
        staticMapImageVIew = (ImageView) rootView.findViewById(R.id.store_static_image);
        ImageView reloadImageview = (ImageView) rootView.findViewById(R.id.store_map_reload_image);
        // Tapping reload repeats the whole setup: the store is picked again, the error flag is
        // cleared and a new page load starts.
        reloadImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setupWebViewMap(rootView);
            }
        });
        // The first load starts here, before onResume registers the handler, so bus events reach
        // this fragment only after it resumes.
        setupWebViewMap(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events are handled only while the
        // fragment is resumed.
        mBus.register(mEventHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Otto rejects unregistering a handler it does not hold, so the exception is caught and
        // logged instead of ending the pause.
        try {
            mBus.unregister(mEventHandler);
        } catch (Exception e) {
            // handler already unregistered
            L.W("No event handler to unregister");
        }
    }

    /**
     * Picks the store, resets both state flags and, only when a store exists, shows the spinner
     * and installs a client that reveals the page on finish or swaps in the static image on error.
     * It then posts whether the shown store is the favourite and chooses the map by country code.
     * With no store nothing is loaded and the views keep their current state.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebViewMap(View v) {
        initSelectedStore();
        mShowingCurrentLocation = false;
        errorOnLoad = false;
        if (mSelectedStore != null) {
            storeMapSpinner.setVisibility(View.VISIBLE);
            storeMapReloadContainer.setVisibility(View.GONE);
            webView = (WebView) v.findViewById(R.id.store_map_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keeps every followed link inside this WebView by loading it here and
                    // reporting it handled.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // errorOnLoad is cleared before each new load, so only an error in the
                    // current load keeps the web view hidden.
                    if (!errorOnLoad) {
                        webView.setVisibility(View.VISIBLE);
                        storeMapSpinner.setVisibility(View.GONE);
                        storeMapReloadContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {
                    // handle error
                    errorOnLoad = true;
                    // Hiding the page, the spinner and the reload row leaves only the static image
                    // area, which showStaticMapInstead fills.
                    webView.setVisibility(View.GONE);
                    storeMapSpinner.setVisibility(View.GONE);
                    storeMapReloadContainer.setVisibility(View.GONE);
                    showStaticMapInstead();
                }

            });

            // Store numbers are compared with case-sensitive equals, so "A1" and "a1" count as
            // different stores here and false is posted.
            if (mFavStore != null && mSelectedStore.getStoreNo().equals(mFavStore.getStoreNo())) {
				mBus.post(
							new FavMarkerPositionChangeEvent(true));
			}else{
				mBus.post(
						new FavMarkerPositionChangeEvent(false));
			}

            if (AppConfigManager.i(getActivity())
                    .getAppConfigData()
                    .getCountryCode()
                    .equalsIgnoreCase("cn")) {
                // For "cn" the WebView never loads a page. It is hidden and the static image is
                // requested straight away, so the spinner shown above does not stay visible.
                webView.setVisibility(View.GONE);
                storeMapSpinner.setVisibility(View.GONE);
                storeMapReloadContainer.setVisibility(View.GONE);
                showStaticMapInstead();
            } else if (AppConfigManager.i(getActivity())
                    .getAppConfigData()
                    .getCountryCode()
                    .equalsIgnoreCase("kr")) {
                // The Korean host gets the same query as the default branch, e.g. latitude 37.5,
                // longitude 127.0 and language "ko" give ...?q=37.5,127.0&hl=ko.
                webView.loadUrl("http://www.google.co.kr/maps/?q=" + mSelectedStore.getStoreLocation().getLat() + "," + mSelectedStore.getStoreLocation().getLong()
                        + "&hl=" + AppConfigManager.i(getActivity())
                        .getAppConfigData()
                        .getLanguageCode());
            } else {
                webView.loadUrl("http://www.google.com/maps?q=" + mSelectedStore.getStoreLocation().getLat() + "," + mSelectedStore.getStoreLocation().getLong()
                        + "&hl=" + AppConfigManager.i(getActivity())
                        .getAppConfigData()
                        .getLanguageCode());
            }

        }
    }

    /**
     * An existing selection is kept. Otherwise the favourite is used, and then the first entry of
     * a non-empty store list. If all three are absent, mSelectedStore stays null and
     * setupWebViewMap loads nothing.
     */
    private void initSelectedStore() {
        if (mSelectedStore == null && mFavStore != null) {
            mSelectedStore = mFavStore;
        }

        if (mSelectedStore == null && mFavStore == null && mStoreRefList != null) {
            if (mStoreRefList.getStoreRef() != null && mStoreRefList.getStoreRef().size() > 0) {
                mSelectedStore = mStoreRefList.getStoreRef().get(0);
            }
        }
    }

    private void showStaticMapInstead() {
        // Image size is two thirds of the screen height, capped at 600, by the screen width,
        // capped at 500. A 1920x1080 screen gives 1920*2/3 = 1280, which becomes 600, and a width
        // of 1080, which becomes 500. An 800x480 screen gives 533 by 480.
        int height = (UiUtil.screenHeight(getActivity()) * 2 / 3);
        int width = (int) UiUtil.screenWidth(getActivity());

        if (height > 600) {
            height = 600;
        }
        if (width > 500) {
            width = 500;
        }

        // Blue marks the selected store as the favourite; yellow is used for any other store and
        // whenever there is no favourite.
        String markerColor = "yellow";
        if (mFavStore != null) {
            markerColor = mSelectedStore.getStoreNo().equals(mFavStore.getStoreNo()) ?
                    "blue" :
                    "yellow";
        }

        String url;
        if (AppConfigManager.i(getActivity())
                .getAppConfigData()
                .getCountryCode()
                .equalsIgnoreCase("cn")) {

            // Picks one of two marker styles by the same favourite test used for markerColor.
            String markerStyleUrlGraRed = "&markerStyles=l,,0xfecd2f";
            if (mFavStore != null) {	
	            markerStyleUrlGraRed = mSelectedStore.getStoreNo().equals(mFavStore.getStoreNo()) ?
	                    "&markerStyles=l,,0x407AB1" :
	                    "&markerStyles=l,,0xfecd2f";
            }

            // The Baidu URL lists longitude before latitude in both center and markers, the
            // reverse of the Google URL. It also zooms to 16 instead of 14.
            url = "http://api.map.baidu.com/staticimage?center="
                    + mSelectedStore.getStoreLocation().getLong()
                    + ","
                    + mSelectedStore.getStoreLocation().getLat()
                    + "&width="
                    + width
                    + "&height="
                    + height
                    + "&zoom=16&markers="
                    + mSelectedStore.getStoreLocation().getLong()
                    + ","
                    + mSelectedStore.getStoreLocation().getLat()
                    + markerStyleUrlGraRed
                    + "&language="
                    + AppConfigManager.i(getActivity())
                    .getAppConfigData()
                    .getLanguageCode();
        } else {
            // The size is written as widthxheight, e.g. "500x600". Marker parts are separated by
            // %7C, the encoded "|", and the store name is used as the label.
            url = "https://maps.googleapis.com/maps/api/staticmap?center="
                    + mSelectedStore.getStoreLocation().getLat()
                    + ","
                    + mSelectedStore.getStoreLocation().getLong()
                    + "&zoom=14&size="
                    + width
                    + "x"
                    + height
                    + "&markers=color:" + markerColor
                    + "%7Clabel:"
                    + mSelectedStore.getStoreName()
                    + "%7C"
                    + mSelectedStore.getStoreLocation().getLat()
                    + ","
                    + mSelectedStore.getStoreLocation().getLong()
                    + "&sensor=false&language="
                    + AppConfigManager.i(getActivity())
                    .getAppConfigData()
                    .getLanguageCode()
                    + "&region ="
                    + AppConfigManager.i(getActivity())
                    .getAppConfigData()
                    .getRegionCode();
        }
        L.I("Loading Image" + url);
        // Fetches the image asynchronously into the static image view; its visibility is not
        // changed here.
        com.selravik.kompis.util.ImageLoader.loadImageAsync(getActivity(), staticMapImageVIew, url);

    }

    /**
     * Works like setupWebViewMap but centres on the given location. mShowingCurrentLocation is set
     * and initSelectedStore runs even when the location is null, in which case nothing loads. The
     * favourite flag is always posted as false.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showCurrentLocation(View v, final Location currentLocation) {
        initSelectedStore();
        mShowingCurrentLocation = true;
        errorOnLoad = false;
        if (currentLocation != null) {
            storeMapSpinner.setVisibility(View.VISIBLE);
            storeMapReloadContainer.setVisibility(View.GONE);
            webView = (WebView) v.findViewById(R.id.store_map_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!errorOnLoad) {
                        webView.setVisibility(View.VISIBLE);
                        storeMapSpinner.setVisibility(View.GONE);
                        storeMapReloadContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {
                    // handle error
                    errorOnLoad = true;
                    webView.setVisibility(View.GONE);
                    storeMapSpinner.setVisibility(View.GONE);
                    storeMapReloadContainer.setVisibility(View.GONE);
                    // On error, the static image shows the same current location instead of a
                    // store.
                    showStaticMapCurrentInstead(currentLocation);
                }

            });
            // A current-location view never shows the favourite store, so false is posted
            // unconditionally.
            mBus.post(
            			new FavMarkerPositionChangeEvent(false));
            if (AppConfigManager.i(getActivity())
                    .getAppConfigData()
                    .getCountryCode()
                    .equalsIgnoreCase("cn")) {
                webView.setVisibility(View.GONE);
                storeMapSpinner.setVisibility(View.GONE);
                storeMapReloadContainer.setVisibility(View.GONE);
                showStaticMapCurrentInstead(currentLocation);
            } else if (AppConfigManager.i(getActivity())
                    .getAppConfigData()
                    .getCountryCode()
                    .equalsIgnoreCase("kr")) {
                // In Korea, hl=ko-kr is added only when the language code is "ko"; otherwise the
                // URL has no hl parameter.
                if (AppConfigManager.i(getActivity())
                        .getAppConfigData()
                        .getLanguageCode()
                        .equalsIgnoreCase("ko")) {
                    webView.loadUrl("http://www.google.co.kr/maps/?q=" + currentLocation.getLatitude()
                            + "," + currentLocation.getLongitude()
                            + "&hl=ko-kr");
                } else {
                    webView.loadUrl("http://www.google.co.kr/maps/?q=" + currentLocation.getLatitude()
                            + "," + currentLocation.getLongitude());
                }
            } else {
                webView.loadUrl("http://www.google.com/maps?q=" + currentLocation.getLatitude() + ","
                        + currentLocation.getLongitude()
                        + "&hl=" + AppConfigManager.i(getActivity())
                        .getAppConfigData()
                        .getLanguageCode());
            }

        }
    }

    /**
     * Uses the same size rule as showStaticMapInstead, e.g. at most 500x600, but with a fixed red
     * marker, or a single fixed Baidu style, and no label text, since no store is involved.
     */
    private void showStaticMapCurrentInstead(Location currentLocation) {
        int height = (UiUtil.screenHeight(getActivity()) * 2 / 3);
        int width = (int) UiUtil.screenWidth(getActivity());

        if (height > 600) {
            height = 600;
        }
        if (width > 500) {
            width = 500;
        }

        String markerColor = "red";

        String url;
        if (AppConfigManager.i(getActivity())
                .getAppConfigData()
                .getCountryCode()
                .equalsIgnoreCase("cn")) {

            String markerStyleUrlGraRed = "&markerStyles=l,,0xff0000";
            url = "http://api.map.baidu.com/staticimage?center="
                    + currentLocation.getLongitude()
                    + ","
                    + currentLocation.getLatitude()
                    + "&width="
                    + width
                    + "&height="
                    + height
                    + "&zoom=16&markers="
                    + currentLocation.getLongitude()
                    + ","
                    + currentLocation.getLatitude()
                    + markerStyleUrlGraRed
                    + "&language="
                    + AppConfigManager.i(getActivity())
                    .getAppConfigData()
                    .getLanguageCode();
        } else {
            url = "https://maps.googleapis.com/maps/api/staticmap?center="
                    + currentLocation.getLatitude()
                    + ","
                    + currentLocation.getLongitude()
                    + "&zoom=14&size="
                    + width
                    + "x"
                    + height
                    + "&markers=color:" + markerColor
                    + "%7Clabel: "
					+ "%7C" + currentLocation.getLatitude() + "," + currentLocation.getLongitude()
                    + "&sensor=false&language="
                    + AppConfigManager.i(getActivity())
                    .getAppConfigData()
                    .getLanguageCode()
                    + "&region ="
                    + AppConfigManager.i(getActivity())
                    .getAppConfigData()
                    .getRegionCode();
        }
        L.I("Loading Image" + url);
        com.selravik.kompis.util.ImageLoader.loadImageAsync(getActivity(), staticMapImageVIew, url);

    }

    // ------------------------------------------------------------------
    // EVENT LISTENERS
    // ------------------------------------------------------------------
    private class EventHandler {

        @Subscribe
        public void handleHomeButtonSelected(
                HomeButtonPressedEvent event) {
			// The location arrives inside the event from whoever posts HomeButtonPressedEvent.
			Location currentLocation = event.currentLocation;
			
			// Is a usable location of the user available?
			if (getActivity() != null && currentLocation != null
					&& currentLocation.getLatitude() > Integer.MIN_VALUE
					&& currentLocation.getLongitude() > Integer.MIN_VALUE) {
				// A repeated press while the location is already shown does nothing, so the page
				// is not reloaded each time.
				if(!mShowingCurrentLocation){
					showCurrentLocation(rootView, currentLocation);
				}
			}else{
				// Shown when the fragment is detached, the location is null or a coordinate is not
				// above Integer.MIN_VALUE.
				Toast.makeText(getActivity(), "Location not Found", Toast.LENGTH_SHORT).show();
			}
        }
        
        @Subscribe
        public void handleFavButtonSelected(
                FavButtonPressedEvent event) {
        	// A favourite alone is not enough; without a store list the press is also reported as
        	// no favourite.
        	if(getActivity() == null || mFavStore == null || mStoreRefList == null) {
        		Toast.makeText(getActivity(), "No Favorite Yet", Toast.LENGTH_SHORT).show();
        		
        	}else if(mShowingCurrentLocation || mSelectedStore != mFavStore){
        		mSelectedStore = mFavStore;
        		//changes marker to reflect the selected fav marker
        		mBus.post(
                        new StoreMarkerSelectedEvent(mFavStore));
        		setupWebViewMap(rootView);
        	}
        }

        @Subscribe
        public void handleStoreSelected(
                StoreSelectedEvent event) {
            // Setup reads configuration through getActivity(), so events arriving while detached
            // are ignored.
            if (getActivity() == null) {
                return;
            }

            StoreRef storeRef = event.store;
            // Leaving the current location view reloads, even for the already selected store,
            // unless the store has no location. Otherwise the reload happens only for a non-null
            // store with a location whose number differs (case-insensitive) from the selected one.
            if ((mShowingCurrentLocation && (storeRef == null || storeRef.getStoreLocation() != null)) || (storeRef != null
                    && storeRef.getStoreLocation() != null && (mSelectedStore == null || !mSelectedStore.getStoreNo()
                        .equalsIgnoreCase(storeRef.getStoreNo())))) {
                // Example: with store "012" shown, an event for "012" does nothing, but the same
                // event while the current location is shown reloads the map. A null event store
                // clears the selection, and initSelectedStore then falls back to the favourite or
                // the first listed store.
                mSelectedStore = storeRef;
                setupWebViewMap(rootView);
            }

        }

        /**
         * Same rule as the StoreSelectedEvent handler. The two methods share a name, and Otto
         * chooses between them by parameter type.
         */
        @Subscribe
        public void handleStoreSelected(
                StoreInfoSelectedEvent event) {
            if (getActivity() == null) {
                return;
            }

            StoreRef storeRef = event.store;
            // Example: while the current location is shown, an event store with a null location
            // leaves the map unchanged, whereas a null store reloads it.
            if ((mShowingCurrentLocation && (storeRef == null || storeRef.getStoreLocation() != null)) || (storeRef != null
                    && storeRef.getStoreLocation() != null && (mSelectedStore == null || !mSelectedStore.getStoreNo()
                        .equalsIgnoreCase(storeRef.getStoreNo())))) {
                mSelectedStore = storeRef;
                setupWebViewMap(rootView);
            }

        }

        /**
         * Every favourite change reloads the map on the new favourite, even when that store is
         * already shown.
         */
        @Subscribe
        public void handleFavStoreChanged(FavStoreChangeEvent event) {
        	if(getActivity() == null) {
        		return;
        	}
        	
        	mFavStore = event.favStore;
            // If the event carries no favourite, the selection becomes null too, and
            // initSelectedStore falls back to the first listed store.
            mSelectedStore = mFavStore;
        	setupWebViewMap(rootView);
        }
        
    }

}
