/*
 * Shows the cached stores as map markers, tracks which store is selected and which is the
 * favorite, and reports marker taps and how near the camera is to the favorite to the registered
 * listeners. onCreate reads the store list and the selection from StoreCache and the argument
 * bundle, loads the four pin icons, then requests the map. Once the map is ready, initMap wires
 * the click, info window and camera listeners, and refreshUI rebuilds the markers and moves the
 * camera. refreshUI also runs from onStart and onStoreListUpdated but does nothing until mMap is
 * set. The marker map, mSelectedMarker and mFavStoreMarker are rebuilt by addMarkers after each
 * clear, and the selection and favorite callbacks update them in place.
 */
package com.selravik.kompis.stores;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.selravik.kompis.R;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.LocationUtil;
import com.selravik.kompis.util.PermissionUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.stores.model.StoreLocation;
import com.selravik.shared.stores.model.StoreRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public final class NativeMapFragment extends SupportMapFragment
        implements GoogleMap.OnMarkerClickListener, Map {

    /**
     * Largest difference in degrees, checked per axis, at which the camera counts as near the
     * favorite; for example differences of 0.05 latitude and 0.01 longitude count as near, while
     * 0.07 on either axis does not.
     */
    private static final double POSITION_THRESHOLD = 0.06;
    /**
     * Zoom level used whenever the camera is both centred and zoomed.
     */
    private static final float ZOOM = 9;
    /**
     * Keyed by store id and filled only by addMarkers, so a lookup returns null for a store
     * without a marker or before the map is ready.
     */
    private final HashMap<String, Marker> mMarkerMap = new HashMap<>();
    /**
     * An ArrayList allows duplicates, so a listener added twice is notified twice.
     */
    private final List<MapListener> mMapListeners = new ArrayList<>();
    private GoogleMap mMap;
    /**
     * Marker currently drawn with a selected icon; set back to null each time the markers are
     * rebuilt.
     */
    private Marker mSelectedMarker;
    private Marker mFavStoreMarker;
    /**
     * Can be set before the map is ready; addMarkers replaces it with the equal instance from the
     * store list.
     */
    private StoreRef mFavoriteStore;
    private StoreRef mSelectedStore;
    private BitmapDescriptor mStoreMarkerIcon;
    private BitmapDescriptor mStoreMarkerSelectedIcon;
    private BitmapDescriptor mFavoriteStoreMarkerIcon;
    private BitmapDescriptor mFavoriteStoreMarkerSelectedIcon;
    private ArrayList<StoreRef> mStoresArrayList;

    @Override
    public void setStoreRefArguments(Bundle args) {
        // The arguments are read in onCreate, and again in onStoreListUpdated when it gets no
        // selected store.
        setArguments(args);
    }

    @Override
    public void addListener(@NonNull MapListener listener) {
        mMapListeners.add(listener);
    }

    @Override
    public void removeListener(@NonNull MapListener listener) {
        mMapListeners.remove(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Store data and icons are prepared before the map request, so refreshUI in the ready
        // callback can use them.
        initializeStoreData(getArguments());
        loadBitmaps();

        // Until this callback runs, mMap is null and refreshUI calls from onStart return early
        // without adding markers.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                initMap(mMap);
                refreshUI();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The map may never have become ready, so mMap can still be null here.
        if (mMap != null) {
            mMap.clear();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // addMarkers tags every marker with its StoreRef; a marker without a tag is ignored and no
        // listener is told.
        StoreRef store = (StoreRef) marker.getTag();

        if (store != null) {
            // Passing false recolours the markers and pans the camera without changing the zoom.
            updateMarker(marker, false);

            for (MapListener mapListener : mMapListeners) {
                mapListener.onStoreMarkerSelected(store);
            }
        }

        // Returning false leaves the click unconsumed, so the map also applies its default marker
        // behaviour, including the info window from MapWindowAdapter.
        return false;
    }

    /**
     * Each axis is compared on its own, so the near area is a square box in degrees rather than a
     * distance, and longitude is not scaled by latitude.
     */
    private boolean checkIfCameraPositionIsCloseToStore(LatLng storeLatLong, LatLng cameraTarget) {
        double diffLat = Math.abs(storeLatLong.latitude - cameraTarget.latitude);
        double diffLong = Math.abs(storeLatLong.longitude - cameraTarget.longitude);

        return diffLat < POSITION_THRESHOLD && diffLong < POSITION_THRESHOLD;
    }

    /**
     * With a null bundle nothing changes. Otherwise a non-null cached list replaces the store list
     * and its first store becomes selected, and the bundle's selected store, when present,
     * overrides that choice.
     */
    private void initializeStoreData(@Nullable Bundle bundle) {
        if (bundle != null) {
            ArrayList<StoreRef> stores = StoreCache.getInstance().getCachedStores();

            if (stores != null) {
                mStoresArrayList = new ArrayList<>(stores);

                if (mStoresArrayList.size() > 0) {
                    mSelectedStore = mStoresArrayList.get(0);
                }
            }

            if (bundle.containsKey("FAV_STORE_DATA")) {
                mFavoriteStore = (StoreRef) bundle.getSerializable("FAV_STORE_DATA");
            }

            if (bundle.containsKey("SELECTED_STORE_DATA")) {
                mSelectedStore =
                        (StoreRef) bundle.getSerializable("SELECTED_STORE_DATA");
            }
        }
    }

    private void loadBitmaps() {
        // The null checks keep icons already loaded; if loading throws, the failing icon and the
        // ones after it stay null.
        try {
            if (mStoreMarkerIcon == null) {
                mStoreMarkerIcon = BitmapDescriptorFactory.fromResource(
                        R.drawable.ic_pin_normal);
            }
            if (mStoreMarkerSelectedIcon == null) {
                mStoreMarkerSelectedIcon = BitmapDescriptorFactory.fromResource(
                        R.drawable.ic_pin_selected);
            }
            if (mFavoriteStoreMarkerIcon == null) {
                mFavoriteStoreMarkerIcon = BitmapDescriptorFactory.fromResource(
                        R.drawable.ic_pin_fav_normal);
            }
            if (mFavoriteStoreMarkerSelectedIcon == null) {
                mFavoriteStoreMarkerSelectedIcon = BitmapDescriptorFactory.fromResource(
                        R.drawable.ic_pin_fav_selected);
            }
        } catch (RuntimeRemoteException rre) {
            Timber.e(rre, "Error loading map markers");
        }
    }

    private void initMap(@NonNull final GoogleMap map) {
        map.setOnMarkerClickListener(this);
        map.setInfoWindowAdapter(new MapWindowAdapter(getActivity()));

        UiSettings uiSettings = map.getUiSettings();

        // The map's built-in zoom, my-location and toolbar controls are turned off.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);

        // On each camera move, listeners learn whether the favorite marker lies within
        // POSITION_THRESHOLD of the camera target. The flag stays false when there is no favorite
        // or it has no marker, and it is sent many times during one gesture.
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                CameraPosition cameraPosition = map.getCameraPosition();
                boolean show = false;

                if (mFavoriteStore != null) {
                    Marker favStoreMarker = mMarkerMap.get(mFavoriteStore.getId());

                    if (favStoreMarker != null) {
                        show = checkIfCameraPositionIsCloseToStore(favStoreMarker.getPosition(),
                                cameraPosition.target);
                    }
                }

                for (MapListener mapListener : mMapListeners) {
                    mapListener.onFavoriteMarkerVisibilityChange(show);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshUI();
    }

    /**
     * Order matters: addMarkers sets the mSelectedMarker that updateMapAndUserLocation centres on.
     */
    private void refreshUI() {
        addMarkers();
        updateMapAndUserLocation();
    }

    private void addMarkers() {
        if (!isMapInitialized()) {
            Timber.i("Unable to add marker, map not ready");
            return;
        }

        // clear() removes every marker from the map, so mMarkerMap and the marker fields are
        // emptied as well and rebuilt below from the current store list.
        mMap.clear();
        mMarkerMap.clear();
        mSelectedMarker = null;
        mFavStoreMarker = null;

        if (mStoresArrayList != null && !mStoresArrayList.isEmpty()) {
            for (StoreRef store : mStoresArrayList) {
                // A store without a usable location still gets a marker, placed at 0,0.
                LatLng location = getLocationFromStore(store);
                Marker marker = mMap.addMarker(new MarkerOptions().position(location));

                if (marker != null) {
                    marker.setTag(store);

                    // Matching uses equals rather than identity, so a store from the bundle or a
                    // callback matches its list entry, and the field is then switched to the list
                    // instance.
                    if (store.equals(mSelectedStore)) {
                        mSelectedMarker = marker;
                        mSelectedStore = store;
                    }
                    if (store.equals(mFavoriteStore)) {
                        mFavStoreMarker = marker;
                        mFavoriteStore = store;
                    }

                    marker.setIcon(getMarkerIcon(
                            store.equals(mFavoriteStore),
                            store.equals(mSelectedStore)));

                    mMarkerMap.put(store.getId(), marker);
                } else {
                    Timber.e("Unable to add marker for store: %s", store);
                }
            }

            // Falls back to the first store's marker when the selected store is not in the list.
            // It can still be null if that store's marker failed to add, and mSelectedStore is
            // left unchanged, so it may differ from this marker's tag.
            if (mSelectedMarker == null) {
                mSelectedMarker = mMarkerMap.get(mStoresArrayList.get(0).getId());
            }
        }
    }

    private void updateMapAndUserLocation() {
        if (mSelectedMarker != null && isMapInitialized()) {
            LatLng selectedLatLng = getLocationFromStore((StoreRef) mSelectedMarker.getTag());

            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, ZOOM));

            // The my-location layer is enabled only when fine location is granted; coarse
            // permission alone does not enable it.
            if (PermissionUtil.checkGrantedPermission(getActivity(),
                    "android.permission.ACCESS_FINE_LOCATION")) {
                mMap.setMyLocationEnabled(true);
            }
        }
    }

    @NonNull
    private LatLng getLocationFromStore(@NonNull StoreRef store) {
        // This default is returned when the location is null or a coordinate fails to parse.
        LatLng location = new LatLng(0, 0);
        try {
            StoreLocation storeLocation = store.getStoreLocation();
            if (storeLocation != null) {
                Double latitude = Double.valueOf(store.getStoreLocation().getLat());
                Double longitude = Double.valueOf(store.getStoreLocation().getLong());

                location = new LatLng(latitude, longitude);
            } else {
                Timber.e("Location is null for store: %s", store);
            }
        } catch (NumberFormatException nbe) {
            Timber.e(nbe, "Parse location strings to double failed.");
        }
        return location;
    }


    /**
     * Picks one of four icons; for example favorite true and selected false gives the normal
     * favorite pin.
     */
    private BitmapDescriptor getMarkerIcon(boolean isFavStore, boolean isSelectedStore) {
        return isSelectedStore ?
                (isFavStore ? mFavoriteStoreMarkerSelectedIcon : mStoreMarkerSelectedIcon) :
                (isFavStore ? mFavoriteStoreMarkerIcon : mStoreMarkerIcon);
    }

    /**
     * The previous selected marker returns to its unselected icon, keeping its favorite style, and
     * the new one gets the selected icon. True animates to ZOOM, while false only pans and keeps
     * the current zoom. It uses mMap without a check, so the map must be ready.
     */
    private void updateMarker(@NonNull Marker selectedMarker, boolean updateZoomAndPosition) {
        if (mSelectedMarker != null) {
            mSelectedMarker.setIcon(getMarkerIcon(
                    mFavoriteStore != null && mFavoriteStore.equals(mSelectedMarker.getTag()),
                    false));
        }

        selectedMarker.setIcon(getMarkerIcon(
                mFavoriteStore != null && mFavoriteStore.equals(selectedMarker.getTag()),
                true));

        mSelectedMarker = selectedMarker;

        if (updateZoomAndPosition) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedMarker.getPosition(),
                    ZOOM));
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLng(selectedMarker.getPosition()));
        }
    }

    @Override
    public void onStoreListUpdated(@NonNull ArrayList<StoreRef> stores,
                                   @Nullable StoreRef favoriteStore,
                                   @Nullable StoreRef selectedStore) {

        // Ignored while detached. An empty list is stored but triggers no refresh, so the old
        // markers stay drawn.
        if (getActivity() != null) {
            mStoresArrayList = new ArrayList<>(stores);
            mSelectedStore = selectedStore;
            mFavoriteStore = favoriteStore;

            if (!mStoresArrayList.isEmpty()) {
                if (mSelectedStore == null) {
                    // Without a selected store the arguments are read again. When the cache is
                    // non-null this also replaces the list just given with the cached one, and any
                    // favorite in the bundle overwrites favoriteStore.
                    initializeStoreData(getArguments());
                }

                refreshUI();
            }
        }
    }

    private boolean isMapInitialized() {
        return mMap != null;
    }

    @Override
    public void onCurrentLocationButtonPressed(final Location currentLocation) {
        final Activity activity = getActivity();

        if (activity != null) {
            // Three outcomes: with a map and a location above Integer.MIN_VALUE on both axes, the
            // camera zooms to it. Otherwise, if both GPS and network location are off, a dialog
            // offers the location settings; if not, a toast says no location was found.
            if (mMap != null && currentLocation != null
                    && currentLocation.getLatitude() > Integer.MIN_VALUE
                    && currentLocation.getLongitude() > Integer.MIN_VALUE) {

                mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(new LatLng(
                                        currentLocation.getLatitude(), currentLocation.getLongitude()),
                                ZOOM));
            } else if (!UiUtil.isGPSOn(activity) && !UiUtil.isNetworkLocationOn(activity)) {

                CustomPopUp dlg = LocationUtil
                        .showLocationDisabledDialog(activity, new CustomPopUp
                                .CustomPopupClickListenerAdapter() {
                            @Override
                            public void onPrimaryBtnClick() {
                                LocationUtil.showLocationSettings(activity);
                            }
                        });

                dlg.show();
            } else {
                Timber.d("Location is enabled but, but no location was found");
                Toast.makeText(activity, getString(R.string.store_location_not_found),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFavoriteStoreLocationButtonPressed() {
        // Centres and zooms on the favorite and tells listeners it was selected, but it changes no
        // icon and leaves mSelectedMarker as it is.
        if (isMapInitialized() && mFavoriteStore != null) {
            final Marker storeMarker = mMarkerMap.get(mFavoriteStore.getId());

            if (storeMarker != null && storeMarker.getPosition() != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(storeMarker.getPosition(),
                        ZOOM));

                for (MapListener mapListener : mMapListeners) {
                    mapListener.onStoreMarkerSelected(mFavoriteStore);
                }
            }
        }
    }

    @Override
    public void onFavoriteStoreChanged(@NonNull StoreRef newFavorite) {
        // Before the map is ready the call is ignored entirely, so even mFavoriteStore keeps its
        // old value.
        if (isMapInitialized()) {
            mFavoriteStore = newFavorite;

            if (mFavStoreMarker != null) {
                // The old favorite is reset to the plain normal pin even if it was the selected
                // marker.
                mFavStoreMarker.setIcon(getMarkerIcon(false, false));
            }

            mFavStoreMarker = mMarkerMap.get(newFavorite.getId());
            if (mFavStoreMarker != null) {
                // updateMarker gives the new favorite the selected favorite icon, so it also
                // becomes the selected marker and the camera pans to it.
                updateMarker(mFavStoreMarker, false);
            }
        }
    }

    @Override
    public void onSelectedStoreChanged(@NonNull StoreRef newSelectedStore) {
        Timber.d("onSelectedStoreChanged, store: %s", newSelectedStore);

        // The store is updated even before the map is ready. The looked-up marker can be null
        // when the store has no marker; the selected marker then stays as it is.
        Marker selectedStoreMarker = mMarkerMap.get(newSelectedStore.getId());

        mSelectedStore = newSelectedStore;

        if (isMapInitialized() && selectedStoreMarker != null) {
            updateMarker(selectedStoreMarker, false);
        }
    }
}
