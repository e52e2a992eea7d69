/*
 * Shows a list of stores as pins on a map and keeps the pin icons, the selection and the camera in
 * step with events on the shared Otto bus. Store data comes from the fragment arguments, from
 * saved state, or from setData. refreshUI sets up the map on first use and rebuilds every marker
 * through addMarkers. Marker clicks and the handlers in EventHandler change the selected and
 * favourite pins and post selection and visibility events back to the bus. The handler is
 * registered only between onResume and onPause, and onStop clears the map so the next onResume
 * rebuilds it.
 */
package com.selravik.kompis.stores;

import android.app.Activity;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.MapsInitializer;
import com.google.android.m4b.maps.Projection;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.UiSettings;
import com.google.android.m4b.maps.model.BitmapDescriptor;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.stores.event.FavButtonPressedEvent;
import com.selravik.kompis.stores.event.FavMarkerPositionChangeEvent;
import com.selravik.kompis.stores.event.HeaderDrawnEvent;
import com.selravik.kompis.stores.event.HomeButtonPressedEvent;
import com.selravik.kompis.stores.event.StoreInfoSelectedEvent;
import com.selravik.kompis.stores.event.StoreInfoStateChangedEvent;
import com.selravik.kompis.stores.event.StoreMarkerSelectedEvent;
import com.selravik.kompis.stores.event.StoreSelectedEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.stores.model.StoreLocation;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.stores.model.StoreRefList;
import com.selravik.shared.user.event.FavStoreChangeEvent;
import com.selravik.shared.util.Util;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MapFragment extends SupportMapFragment implements GoogleMap.OnMarkerClickListener {
    /**
     * Zoom level used by every zoom-to-point animation here; animations that keep the current zoom
     * use newLatLng or a stored camera instead.
     */
    private static final float mZoom = 9;
    private GoogleMap mMap;
    protected ArrayList<StoreRef> mStoreRef;
    protected StoreRefList mStoreRefList;
    /**
     * Holds the markers in the order their stores were added, skipping stores without both
     * coordinates; it is rebuilt by each addMarkers call.
     */
    private final ArrayList<Marker> markerList = new ArrayList<Marker>();
    protected final Bus mBus = IkeaApplication.mBus;
    private StoreRef mFavStore, mSelectedStore;
    private BitmapDescriptor mStoreMarker, mStoreMarkerSelected,
            mFavStoreMarker, mFavStoreMarkerSelected;
    private Marker selectedMarker, favMarker;

    private int mSmallCardHeight;
    private int mDeviceHight;
    private int mDeviceWidth;
    private int mInfoCardHeight;
    private int mActionBarHeight;
    private int mStatusBarHeight;
    private final static int STORE_INFO_ANIM_DURATION = 800;
    private final static String CAMERA_POSITION = "CAMERA_POSITION";
    private final static String STORE_INFO_STATUS = "STORE_INFO_STATUS";

    private boolean isStoreInfoOpen = false;


    private EventHandler mEventHandler;
    private Object lock = new Object();

    private CameraPosition mCameraPosition;

    /**
     * Creates the four pin icons only when at least one is still null, so repeated calls reuse
     * them. A failure is printed and leaves the icons null, and upDateMarker then skips its reset
     * step.
     */
    private void loadBitmap() {
        try {
            if (mStoreMarker == null || mStoreMarkerSelected == null ||
                    mFavStoreMarker == null || mFavStoreMarkerSelected == null) {
                mStoreMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_normal);
                mStoreMarkerSelected = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_selected);
                mFavStoreMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_fav_normal);
                mFavStoreMarkerSelected = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_fav_selected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the store list, favourite and selected store from the fragment arguments. The list is
     * copied into a new ArrayList, so later clearing of mStoreRef leaves the StoreRefList
     * untouched.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("STORE_LIST_DATA")) {
                mStoreRefList = (StoreRefList) bundle.getSerializable("STORE_LIST_DATA");
                mStoreRef = new ArrayList<StoreRef>(mStoreRefList.getStoreRef());
            }
            if (bundle.containsKey("FAV_STORE_DATA")) {
                mFavStore = (StoreRef) bundle.getSerializable("FAV_STORE_DATA");
            }
            if (bundle.containsKey("SELECTED_STORE_DATA")) {
                mSelectedStore = (StoreRef) bundle.getSerializable("SELECTED_STORE_DATA");
            }
        }
    }

    /**
     * Bottom padding is reset to the small card height before the camera is read. The camera is
     * kept only when its target differs from the selected pin, compared on the strings from
     * Util.getFormatedDistance. If the camera still sits on the selected pin, the earlier
     * mCameraPosition, possibly null, is saved instead. addMarkers will re-centre on that pin
     * anyway.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STORE_INFO_STATUS, isStoreInfoOpen);
        if (mMap != null) {
            mMap.setPadding(0, 0, 0, mSmallCardHeight);
            CameraPosition cPosition = mMap.getCameraPosition();
            LatLng latlong = cPosition.target;
            try {
                if (selectedMarker != null && selectedMarker.getPosition() != null) {
                    if (latlong != null) {
                        if (!Util.getFormatedDistance(selectedMarker.getPosition().latitude, false).equals(Util.getFormatedDistance(latlong.latitude, false)) ||
                                !Util.getFormatedDistance(selectedMarker.getPosition().longitude, false).equals(Util.getFormatedDistance(latlong.longitude, false))) {
                            mCameraPosition = cPosition;
                        }
                    }
                }
                outState.putParcelable(CAMERA_POSITION, mCameraPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The three data objects are saved under the same keys that onAttach reads, so onCreate
        // can restore them with one lookup scheme.
        outState.putSerializable("STORE_LIST_DATA", mStoreRefList);
        outState.putSerializable("FAV_STORE_DATA", mFavStore);
        outState.putSerializable("SELECTED_STORE_DATA", mSelectedStore);
    }

    /**
     * Restores state before calling super.onCreate and removes each data key from the bundle once
     * it has been read. The restored objects then live only in the fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isStoreInfoOpen = savedInstanceState.getBoolean(STORE_INFO_STATUS, false);
            mCameraPosition = savedInstanceState.getParcelable(CAMERA_POSITION);
            if (savedInstanceState.containsKey("STORE_LIST_DATA")) {
                mStoreRefList = (StoreRefList) savedInstanceState.getSerializable("STORE_LIST_DATA");
                mStoreRef = new ArrayList<StoreRef>(mStoreRefList.getStoreRef());
                savedInstanceState.remove("STORE_LIST_DATA");
            }
            if (savedInstanceState.containsKey("FAV_STORE_DATA")) {
                mFavStore = (StoreRef) savedInstanceState.getSerializable("FAV_STORE_DATA");
                savedInstanceState.remove("FAV_STORE_DATA");
            }
            if (savedInstanceState.containsKey("SELECTED_STORE_DATA")) {
                mSelectedStore = (StoreRef) savedInstanceState.getSerializable("SELECTED_STORE_DATA");
                savedInstanceState.remove("SELECTED_STORE_DATA");
            }

        }

        super.onCreate(savedInstanceState);
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadBitmap();
        // Screen sizes and card heights are cached here for the padding and visibility checks. The
        // info card starts at two thirds of the screen height, for example 1200 px on a 1800 px
        // screen, until handleHeaderDrawn replaces it.
        mEventHandler = new EventHandler();
        mDeviceWidth = (int) UiUtil.screenWidth(getActivity());
        mDeviceHight = UiUtil.screenHeight(getActivity());
        mSmallCardHeight = (int) getResources().getDimension(R.dimen.small_card_height);
        mInfoCardHeight = (mDeviceHight * 2) / 3;
        mActionBarHeight = (int) getResources().getDimension(R.dimen.ab_height);
        mStatusBarHeight = UiUtil.getStatusBarHeight(getActivity());

    }

    /**
     * Registration here pairs with the unregister in onPause, so bus events are only handled while
     * the fragment is resumed. The markers are rebuilt on each resume because onStop clears the
     * map.
     */
    @Override
    public void onResume() {
        super.onResume();
        mBus.register(mEventHandler);

        if (mStoreRefList != null) {
            refreshUI();
        }
    }

    /**
     * Otto throws when unregistering an object that is not registered. That case is logged here
     * instead of crashing.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            mBus.unregister(mEventHandler);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
    }

    /**
     * Clearing mStoreRef and setting it to null makes later addMarkers or getMatchedStore calls
     * find no stores.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStoreRef != null) {
            mStoreRef.clear();
        }
        mStoreRef = null;
    }

    /**
     * Sets up the map once. Padding depends on whether the info card is open: with a 1200 px info
     * card and a 200 px small card, the open padding is 1000 px and the closed padding is 200 px.
     * A restored camera is applied at once, and addMarkers then clears it.
     */
    private void initMap() {
        mMap = this.getMap();
        if (mMap != null) {
            if (isStoreInfoOpen) {
                mMap.setPadding(0, 0, 0, mInfoCardHeight - mSmallCardHeight);
            } else {
                mMap.setPadding(0, 0, 0, mSmallCardHeight);
            }
            mMap.setMyLocationEnabled(true);
            mMap.setOnMarkerClickListener(this);
            mMap.setInfoWindowAdapter(new MapWindowAdapter(this.getActivity()));
            UiSettings uiSettings = mMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);

            // Applying the restored camera here stops the first marker pass in addMarkers from
            // animating away from it.
            if (mCameraPosition != null) {
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
            }

            mMap.setOnCameraChangeListener(getCameraChangeListener());
        }
    }

    /**
     * getMap can return null while the map is not ready. In that case nothing is drawn, and
     * initMap is tried again on the next refresh.
     */
    private void refreshUI() {
        if (mMap == null) {
            initMap();
        }
        if (getActivity() != null) {
            if (mMap != null) {
                addMarkers();
            }
        }
    }

    /**
     * Rebuilds all markers from mStoreRef under lock, after clearing the map and resetting
     * selectedMarker and favMarker. The nested synchronized block uses the same lock; Java
     * monitors are re-entrant, so the thread that already holds it goes on without waiting.
     */
    private void addMarkers() {
        synchronized (lock) {
            mMap.clear();
            markerList.clear();
            selectedMarker = null;
            favMarker = null;
            // The camera is centred here once a selected pin is found, and stays where it is while
            // none has been selected yet.
            LatLng centrePosition = new LatLng(0, 0);

            if (mStoreRef != null && !mStoreRef.isEmpty()) {
                for (StoreRef store : mStoreRef) {
                    if (store.getStoreLocation() != null) {
                        if (!TextUtils.isEmpty(store.getStoreLocation().getLat()) &&
                                !TextUtils.isEmpty(store.getStoreLocation().getLong())) {
                            // Coordinates are parsed with Double.valueOf. A non-numeric string
                            // throws NumberFormatException, which nothing here catches.
                            Double lat = Double.valueOf(store.getStoreLocation().getLat());
                            Double longi = Double.valueOf(store.getStoreLocation().getLong());
                            LatLng storePosition = new LatLng(lat, longi);
                            synchronized (lock) {

                                Marker marker = mMap.addMarker(new MarkerOptions()
                                        .position(storePosition));


                                //Set Selected Store Marker
                                if (markerList.isEmpty() && mSelectedStore == null) {
                                    selectedMarker = marker;
                                }
                                if (mSelectedStore != null && store.getStoreNo().equals(mSelectedStore.getStoreNo())) {
                                    selectedMarker = marker;
                                }
                                // The selected pin gets the favourite-selected icon if it is also
                                // the favourite store, otherwise the plain selected icon. Its info
                                // window is opened, and its position becomes the camera centre.
                                if (selectedMarker != null && marker.equals(selectedMarker)) {
                                    if (mFavStore != null && store.getStoreNo().equals(mFavStore.getStoreNo())) {
                                        marker.setIcon(mFavStoreMarkerSelected);
                                        favMarker = marker;
                                    } else {
                                        marker.setIcon(mStoreMarkerSelected);
                                    }
                                    marker.showInfoWindow();
                                    centrePosition = storePosition;
                                }
                                // Set Fav Store Marker
                                else if (mFavStore != null && store.getStoreNo().equals(mFavStore.getStoreNo())) {
                                    marker.setIcon(mFavStoreMarker);
                                    favMarker = marker;
                                } else {
                                    marker.setIcon(mStoreMarker);
                                }
                                markerList.add(marker);
                            }

                            // This runs for every marker, not once. When no restored camera
                            // exists and a pin is selected, the camera animates toward the current
                            // centre each time. When a camera was restored, the first pass clears
                            // it, so later markers animate again.
                            if (mCameraPosition == null) {
                                if (selectedMarker != null) {
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centrePosition, mZoom));
                                }
                            } else {
                                mCameraPosition = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds a marker by position. Its latitude and longitude must each give the same
     * Util.getFormatedDistance string as the location. It returns the first match in markerList
     * order, or null when the location is null or has an empty coordinate.
     */
    public Marker getMatchedMarker(StoreLocation location) {
        if (markerList != null && !markerList.isEmpty()) {
            for (Marker marker : markerList) {
                if (location != null && !TextUtils.isEmpty(location.getLat()) &&
                        !TextUtils.isEmpty(location.getLong())) {
                    if (Util.getFormatedDistance(marker.getPosition().latitude, false).equals(Util.getFormatedDistance(Double.valueOf(location.getLat()), false)) &&
                            Util.getFormatedDistance(marker.getPosition().longitude, false).equals(Util.getFormatedDistance(Double.valueOf(location.getLong()), false))) {
                        return marker;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Moves the highlight from the previous selectedMarker to marker and then moves the camera to
     * storeLocation. The old pin goes back to the favourite or plain icon according to favMarker.
     * A null marker leaves the previous pin de-highlighted and only moves the camera.
     */
    public void upDateMarker(StoreLocation storeLocation, Marker marker, boolean useDefaultZoom) {

        // Reset Marker Icon for previous Selected Marker
        if (selectedMarker != null && mStoreMarker != null && mFavStoreMarker != null) {
            if (favMarker != null && selectedMarker.equals(favMarker)) {
                selectedMarker.setIcon(mFavStoreMarker);
                selectedMarker.showInfoWindow();
            } else {
                selectedMarker.setIcon(mStoreMarker);
                selectedMarker.showInfoWindow();
            }
        }
        // Set Icon for current Selected store
        if (marker != null) {
            selectedMarker = marker;
            if (favMarker != null && selectedMarker.equals(favMarker)) {
                selectedMarker.setIcon(mFavStoreMarkerSelected);
                selectedMarker.showInfoWindow();
            } else {
                selectedMarker.setIcon(mStoreMarkerSelected);
                selectedMarker.showInfoWindow();
            }
        }
        if (storeLocation != null) {
            if (!TextUtils.isEmpty(storeLocation.getLat()) && !TextUtils.isEmpty(storeLocation.getLong())) {
                // The coordinates are parsed as float here. useDefaultZoom true zooms to level 9;
                // false keeps the current zoom and only pans.
                LatLng latLng = new LatLng(Float.valueOf(storeLocation.getLat()), Float.valueOf(storeLocation.getLong()));
                if (useDefaultZoom) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mZoom));
                } else {
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            }
        }
    }

    /**
     * Maps a marker back to its store by the same formatted coordinate comparison as
     * getMatchedMarker. It returns the first store in list order whose position formats the same,
     * or null if no list is loaded.
     */
    private StoreRef getMatchedStore(Marker marker) {
        if (mStoreRefList != null && mStoreRef != null && !mStoreRef.isEmpty()) {
            for (StoreRef store : mStoreRef) {
                if (store.getStoreLocation() != null) {
                    if (!TextUtils.isEmpty(store.getStoreLocation().getLat()) &&
                            !TextUtils.isEmpty(store.getStoreLocation().getLong())) {
                        if (Util.getFormatedDistance(marker.getPosition().latitude, false).equals(Util.getFormatedDistance(Double.valueOf(store.getStoreLocation().getLat()), false)) &&
                                Util.getFormatedDistance(marker.getPosition().longitude, false).equals(Util.getFormatedDistance(Double.valueOf(store.getStoreLocation().getLong()), false))) {
                            return store;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returning false lets the map run its default click handling as well, which centres on the
     * pin and shows its info window. Clicks on pins that match no store change nothing and post
     * nothing.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        StoreRef store = getMatchedStore(marker);
        if (store != null) {
            upDateMarker(store.getStoreLocation(), marker, false);
            mBus.post(new StoreMarkerSelectedEvent(store));
        }


        return false;
    }

    /**
     * Replaces the data only while attached to an activity, and storeRefList must not be null
     * because its list is copied at once. An empty list stores the new data but skips refreshUI,
     * so the markers already on the map stay.
     */
    public void setData(StoreRefList storeRefList, StoreRef favStore, StoreRef selectedStore) {
        if (getActivity() != null) {
            // Get and Set Store List
            mStoreRefList = storeRefList;
            mStoreRef = new ArrayList<StoreRef>(mStoreRefList.getStoreRef());
            // Set Selected Store
            mSelectedStore = selectedStore;
            // Set FavStore Data
            mFavStore = favStore;

            if (mStoreRef != null && !mStoreRef.isEmpty()) {
                refreshUI();
            }
        }

    }

    /**
     * A new listener object is returned on each call. initMap installs it, so every camera move
     * re-checks whether the favourite pin is visible.
     */
    public GoogleMap.OnCameraChangeListener getCameraChangeListener() {
        return new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition position) {
                updateCurrentStoreIconStatus();
            }

        };
    }

    // Reports whether the favourite store marker is visible in the uncovered part of the map
    private void updateCurrentStoreIconStatus() {
        if (favMarker != null) {
            // Example with a 1080 x 1920 px screen, 60 px status bar, 168 px action bar and 240 px
            // small card. With the card closed, the pin counts as visible for 0 < x < 1080 and 228
            // < y < 1740. With a 1280 px info card open, the lower bound on y stays at 228 but the
            // upper bound becomes 1920 - 1280 + 60 + 168 = 868.
            Projection poistion = mMap.getProjection();
            LatLng markerLocation = favMarker.getPosition();
            Point markerPoint = poistion.toScreenLocation(markerLocation);
            if (markerPoint.x > 0 && markerPoint.x < mDeviceWidth && markerPoint.y > mStatusBarHeight + mActionBarHeight) {
                if (!isStoreInfoOpen && markerPoint.y < mDeviceHight - mSmallCardHeight + mStatusBarHeight) {
                    mBus.post(new FavMarkerPositionChangeEvent(true));
                } else if (isStoreInfoOpen && markerPoint.y < mDeviceHight - mInfoCardHeight + mStatusBarHeight + mActionBarHeight) {
                    mBus.post(new FavMarkerPositionChangeEvent(true));
                } else {
                    mBus.post(new FavMarkerPositionChangeEvent(false));
                }
            } else {
                mBus.post(new FavMarkerPositionChangeEvent(false));
            }
        }

    }

    /**
     * Removing the markers here pairs with the rebuild in onResume. markerList, selectedMarker and
     * favMarker still point at the removed markers until the next addMarkers call.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(mMap != null){
            mMap.clear();
        }
    }

    // Event Handler
    private class EventHandler {

        @Subscribe
        public void handleHomeButtonSelected(HomeButtonPressedEvent event) {
            // Coordinates must be above Integer.MIN_VALUE. Otherwise, or when there is no map or
            // location, the user sees a toast and the camera stays where it is.
            Location currentLocation = event.currentLocation;
            if (getActivity() != null && mMap != null && currentLocation != null
                    && currentLocation.getLatitude() > Integer.MIN_VALUE && currentLocation.getLongitude() > Integer.MIN_VALUE) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), mZoom));
            } else {
                Toast.makeText(getActivity(), "Location not Found", Toast.LENGTH_SHORT).show();
            }

        }

        @Subscribe
        public void handleFavButtonSelected(FavButtonPressedEvent event) {
            // Flies to the favourite store and makes its pin the selection, turning the previous
            // selected pin back to the plain icon. With no favourite pin among the current
            // markers, the camera still moves but a toast says the store is outside the region.
            if (getActivity() != null && mMap != null && mFavStore != null) {
                if (mFavStore.getStoreLocation() != null) {
                    if (!TextUtils.isEmpty(mFavStore.getStoreLocation().getLat()) && !TextUtils.isEmpty(mFavStore.getStoreLocation().getLong())) {
                        Double lat = Double.valueOf(TextUtils.isEmpty(mFavStore.getStoreLocation().getLat()) ? "-1" : mFavStore.getStoreLocation().getLat());
                        Double longi = Double.valueOf(TextUtils.isEmpty(mFavStore.getStoreLocation().getLong()) ? "-1" : mFavStore.getStoreLocation().getLong());
                        LatLng storePosition = new LatLng(lat, longi);
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(storePosition, mZoom));
                        // The favourite pin keeps whatever icon it already has. Only the previous
                        // selection is reset, and the StoreMarkerSelectedEvent carries the store
                        // matched by position.
                        if (favMarker != null) {
                            if (selectedMarker != null && !selectedMarker.equals(favMarker)) {
                                selectedMarker.setIcon(mStoreMarker);
                            }
                            selectedMarker = favMarker;
                            StoreRef storeSelected = getMatchedStore(selectedMarker);
                            selectedMarker.showInfoWindow();
                            mBus.post(new StoreMarkerSelectedEvent(storeSelected));
                        } else {
                            Toast.makeText(getActivity(), "Favorite Store not in current Region", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } else {
                Toast.makeText(getActivity(), "No Favorite Yet", Toast.LENGTH_SHORT).show();
            }
        }

        @Subscribe
        public void handleStoreSelected(StoreSelectedEvent event) {
            // Selects the store's pin, if one matches its coordinates, and zooms to it at level 9.
            // mSelectedStore is updated even without a match, so the next addMarkers highlights
            // it.
            if (getActivity() != null && mMap != null) {
                StoreRef store = event.store;
                if (store != null && store.getStoreLocation() != null) {
                    Marker marker = getMatchedMarker(store.getStoreLocation());
                    mSelectedStore = store;
                    upDateMarker(store.getStoreLocation(), marker, true);
                }
            }
        }

        @Subscribe
        public void handleStoreSelected(StoreInfoSelectedEvent event) {
            // Same flow as the StoreSelectedEvent handler, driven instead by a selection in the
            // store info view.
            if (getActivity() != null && mMap != null) {
                StoreRef store = event.store;
                if (store != null && store.getStoreLocation() != null) {
                    Marker marker = getMatchedMarker(store.getStoreLocation());
                    mSelectedStore = store;
                    upDateMarker(store.getStoreLocation(), marker, true);
                }
            }

        }

        @Subscribe
        public void handleHeaderDrawn(HeaderDrawnEvent event) {
            mSmallCardHeight = event.headerHeight;
            int temp = event.infoHeight;
            if (temp > ((mDeviceHight * 2) / 3)) {
                temp = (mDeviceHight * 2) / 3;
            }
            if (temp != 0) {
                mInfoCardHeight = temp;
            }
        }

        @Subscribe
        public void handleFavStoreChanged(FavStoreChangeEvent event) {
            // event.favStore must not be null, since its location is read at once. When a pin
            // matches, the old favourite pin goes back to the plain icon (dropping the selection
            // if it was selected), and the new one becomes both favourite and selected.
            if (getActivity() != null && mMap != null) {
                mFavStore = event.favStore;
                Marker matchedMarker = getMatchedMarker(mFavStore.getStoreLocation());
                if (matchedMarker != null) {
                    if (favMarker != null && !favMarker.equals(matchedMarker)) {
                        if (favMarker.equals(selectedMarker)) {
                            selectedMarker = null;
                        }
                        favMarker.setIcon(mStoreMarker);
                    }
                    favMarker = matchedMarker;
                    favMarker.setIcon(mFavStoreMarkerSelected);
                    favMarker.showInfoWindow();
                    if (selectedMarker != null && !selectedMarker.equals(matchedMarker)) {
                        selectedMarker.setIcon(mStoreMarker);
                    }
                    selectedMarker = favMarker;
                } else if (favMarker != null) {
                    favMarker.setIcon(favMarker.equals(selectedMarker) ? mStoreMarkerSelected : mStoreMarker);
                    favMarker = null;
                }
                // Posts the favourite pin's visibility again, because the favourite marker may
                // have changed without any camera move.
                updateCurrentStoreIconStatus();
            }

        }

        @Subscribe
        public void handleStoreInfoState(StoreInfoStateChangedEvent event) {
            // The camera is read before the padding changes. Animating back to that same position
            // over 800 ms then re-centres the target inside the new visible area above the card.
            if (getActivity() != null && mMap != null && selectedMarker != null) {
                boolean isOpened = event.isOpened;
                CameraPosition cPosition = mMap.getCameraPosition();
                if (isOpened) {
                    mMap.setPadding(0, 0, 0, mInfoCardHeight - mSmallCardHeight);
                    isStoreInfoOpen = true;
                } else {
                    mMap.setPadding(0, 0, 0, mSmallCardHeight);
                    isStoreInfoOpen = false;
                }
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cPosition), STORE_INFO_ANIM_DURATION, new GoogleMap.CancelableCallback() {

                    @Override
                    public void onFinish() {
                        try {
                            // Once the camera animation ends, a layout pass is requested on the
                            // parent view. If the view or its parent is gone, the exception is
                            // only logged.
                            getView().getParent().requestLayout();
                        } catch (Exception e) {
                            L.I("MapFragment", "RequestLayout");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });


            }
        }
    }
}
