/*
 * Shows stores as markers on a Google map and highlights one selected store and one favorite store
 * with one of four pin icons. Store data comes from the StoreManager cache and the fragment
 * arguments in onCreate, and later from onStoreListUpdated. refreshUI rebuilds the markers from
 * that data and moves the camera to the selected one. The map arrives asynchronously, so marker
 * and camera work is skipped until onMapReady stores it in mMap. Markers are indexed by store
 * number in mMarkerMap so that favorite and selection callbacks can find them. Marker taps and
 * camera moves are reported to every registered MapListener.
 */
package com.selravik.kompis.storepicker;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.util.ConnectivityUtil;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.base.util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public final class NativeMapFragment extends SupportMapFragment
        implements GoogleMap.OnMarkerClickListener, Map {

    /**
     * Zoom level used when the camera jumps to a store or to the user's location; updateMarker
     * without animate pans and keeps the current zoom.
     */
    private static final float ZOOM = 9;

    /**
     * The four pin icons are filled once by loadBitmaps, and getMarkerIcon picks one by the
     * favorite and selected flags; an icon stays null if loading failed before it.
     */
    @Nullable
    private BitmapDescriptor mStoreMarkerIcon;
    @Nullable
    private BitmapDescriptor mStoreMarkerSelectedIcon;
    @Nullable
    private BitmapDescriptor mFavoriteStoreMarkerIcon;
    @Nullable
    private BitmapDescriptor mFavoriteStoreMarkerSelectedIcon;
    /**
     * Set only in onMapReady; while it is null, isMapInitialized is false and marker and camera
     * work returns early.
     */
    @Nullable
    private GoogleMap mMap;
    // all markers are added to this map with their respective tag (store no).
    private final HashMap<String, Marker> mMarkerMap = new HashMap<>();
    /**
     * Stores to draw, copied from the cache or from onStoreListUpdated; resetMarkers turns it into
     * a one-item list holding the favorite store when it is empty.
     */
    @Nullable
    private ArrayList<StoreRef> mStoresArrayList;
    @Nullable
    private StoreRef mFavoriteStore;
    @Nullable
    private Marker mFavStoreMarker;
    /**
     * The selected store decides which pin gets the selected icon during a redraw, while
     * mSelectedMarker is the marker currently shown as selected and the camera target in
     * updateMapAndUserLocation.
     */
    @Nullable
    private StoreRef mSelectedStore;
    @Nullable
    private Marker mSelectedMarker;

    // Call back listener for map related events
    private final List<MapListener> mMapListeners = new ArrayList<>();

    /**
     * initializeStoreData reads these arguments in onCreate, so they must be set before the
     * fragment is created to take effect.
     */
    @Override
    public void setStoreRefArguments(@NonNull final Bundle bundle) {
        setArguments(bundle);
    }

    @Override
    public void addListener(@NonNull final MapListener listener) {
        mMapListeners.add(listener);
    }

    @Override
    public void removeListener(@NonNull final MapListener listener) {
        mMapListeners.remove(listener);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Store data and icons are prepared before getMapAsync, so the ready callback can draw the
        // markers right away.
        initializeStoreData(getArguments());
        loadBitmaps();
        getMapAsync(new OnMapReadyCallback() {
            @Override public void onMapReady(final GoogleMap googleMap) {
                mMap = googleMap;
                initMap(mMap);
                refreshUI();
            }
        });
    }

    /**
     * Removing the info window adapter and all markers releases the adapter and the StoreRef tags
     * that the map still holds.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            mMap.setInfoWindowAdapter(null);
            mMap.clear();
        }
    }

    @Override
    public boolean onMarkerClick(@NonNull final Marker marker) {
        // Tags are the StoreRef objects set in resetMarkers, and untagged markers are ignored.
        // Returning false lets the map also run its default click handling.
        final StoreRef storeRef = (StoreRef) marker.getTag();
        if (storeRef != null) {
            updateMarker(marker, false);
            for (MapListener listener : mMapListeners) {
                listener.onStoreMarkerSelected(storeRef);
            }
        }
        return false;
    }

    /**
     * Selection falls back to the first cached store, and SELECTED_STORE_DATA in the bundle
     * overrides it. Example: with cache [A, B] and a bundle holding B as selected store,
     * mSelectedStore ends as B. Without a bundle, nothing changes.
     */
    private void initializeStoreData(@Nullable final Bundle bundle) {
        if (bundle != null) {
            final List<StoreRef> stores = StoreManager.getInstance().getCachedStores();

            if (stores != null) {
                mStoresArrayList = new ArrayList<>(stores);
                if (mStoresArrayList.size() > 0) {
                    // The first cached store is selected by default.
                    mSelectedStore = mStoresArrayList.get(0);
                }
            }

            if (bundle.containsKey("FAV_STORE_DATA")) {
                mFavoriteStore = (StoreRef) bundle.getSerializable("FAV_STORE_DATA");
            }
            if (bundle.containsKey("SELECTED_STORE_DATA")) {
                mSelectedStore = (StoreRef) bundle.getSerializable("SELECTED_STORE_DATA");
            }
        }
    }

    /**
     * Each icon is created only while its field is still null, so repeated calls do not reload it.
     * A RuntimeRemoteException is logged and leaves that icon and the ones after it null.
     */
    private void loadBitmaps() {
        try {
            if (mStoreMarkerIcon == null) {
                mStoreMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_normal);
            }
            if (mStoreMarkerSelectedIcon == null) {
                mStoreMarkerSelectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_selected);
            }
            if (mFavoriteStoreMarkerIcon == null) {
                mFavoriteStoreMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_fav_normal);
            }
            if (mFavoriteStoreMarkerSelectedIcon == null) {
                mFavoriteStoreMarkerSelectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_fav_selected);
            }
        } catch (RuntimeRemoteException rre) {
            Timber.e(rre, "Error loading map markers");
        }
    }

    private void initMap(final GoogleMap map) {
        // Marker taps go to onMarkerClick. The built-in zoom, my-location and toolbar controls are
        // switched off.
        map.setOnMarkerClickListener(this);
        final Activity activity = getActivity();

        map.setInfoWindowAdapter(new MapWindowAdapter(activity));

        final UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);

        // On every camera move, listeners learn whether the camera target is near the favorite
        // store's marker. The result is false when there is no favorite or it has no marker.
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override public void onCameraMove() {
                final CameraPosition cameraPosition = map.getCameraPosition();
                boolean isCloseToFavoriteStore = false;
                if (mFavoriteStore != null) {
                    Marker favoriteMarker = mMarkerMap.get(mFavoriteStore.getStoreNo());
                    if (favoriteMarker != null) {
                        isCloseToFavoriteStore =
                                checkIfCameraPositionIsCloseToStore(favoriteMarker.getPosition(),
                                        cameraPosition.target);
                    }
                }
                for (MapListener listener : mMapListeners) {
                    listener.onFavoriteMarkerVisibilityChange(isCloseToFavoriteStore);
                }
            }
        });
    }

    /**
     * Compares each axis separately rather than a true distance. Example: a store at 59.30, 18.05
     * and a camera at 59.34, 18.10 give differences of 0.04 and 0.05, both below 0.06, so the
     * result is true. A camera at 59.37 gives a difference of 0.07, so the result is false.
     */
    private boolean checkIfCameraPositionIsCloseToStore(LatLng storePosition,
            LatLng cameraPosition) {
        double latitudeDiff = Math.abs(storePosition.latitude - cameraPosition.latitude);
        double longitudeDiff = Math.abs(storePosition.longitude - cameraPosition.longitude);
        return latitudeDiff < POSITION_THRESHOLD && longitudeDiff < POSITION_THRESHOLD;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackFragmentView(getActivity(), this.getClass());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws each time the fragment starts. Before the map is ready this does nothing, and
        // the first draw happens in onMapReady.
        refreshUI();
    }

    private void refreshUI() {
        // The markers must be rebuilt first, because updateMapAndUserLocation reads the
        // mSelectedMarker that resetMarkers sets.
        resetMarkers();
        updateMapAndUserLocation();
    }

    private void resetMarkers() {
        Timber.d("resetMarkers, fav store: %s", mFavoriteStore);
        if (!isMapInitialized()) {
            Timber.i("Unable to add marker, map not ready");
            return;
        }
        // The map and the index are cleared together, and both marker references are reset, so no
        // Marker from the cleared map is used afterwards.
        mMap.clear();
        mMarkerMap.clear();
        mSelectedMarker = null;
        mFavStoreMarker = null;
        if ((mStoresArrayList == null || mStoresArrayList.isEmpty()) && mFavoriteStore != null) {
            Timber.d("Store list is empty, add fav store to list");
            mStoresArrayList = new ArrayList<>();
            // add the fav store so that it is still shown on the map.
            mStoresArrayList.add(mFavoriteStore);
        }
        if (mStoresArrayList != null && !mStoresArrayList.isEmpty()) {
            for (StoreRef store : mStoresArrayList) {
                // Skip null entries in the list.
                if (store == null) {
                    Timber.e("Store was null and could not be drawn on map");
                    continue;
                }
                final LatLng location = getLocationFromStore(store);
                final Marker marker = mMap.addMarker(new MarkerOptions().position(location));
                if (marker != null) {
                    marker.setTag(store);
                    // Stores are matched with equals; assigning the list's instance means later
                    // equals checks and tag comparisons see the same object.
                    if (store.equals(mSelectedStore)) {
                        mSelectedMarker = marker;
                        // During this process we assure that the items are the same.
                        mSelectedStore = store;
                    }
                    if (store.equals(mFavoriteStore)) {
                        mFavStoreMarker = marker;
                        // During this process we assure that the items are the same.
                        mFavoriteStore = store;
                    }
                    marker.setIcon(getMarkerIcon(store.equals(mFavoriteStore),
                            store.equals(mSelectedStore)));

                    // If two stores share a store number, the later marker replaces the earlier
                    // one in the index, but both stay on the map.
                    mMarkerMap.put(store.getStoreNo(), marker);
                } else {
                    Timber.e("Unable to add marker for store: %s", store);
                }
            }
            // If no drawn store matches mSelectedStore, the first list entry's marker becomes
            // mSelectedMarker. It stays null if that entry is null or its marker failed, and then
            // updateMapAndUserLocation does nothing.
            if (mSelectedMarker == null) {
                // The first shown store on the map is the selected one.
                final StoreRef firstStore = mStoresArrayList.get(0);
                if (firstStore != null) {
                    String defaultSelectedStoreId = firstStore.getStoreNo();
                    mSelectedMarker = mMarkerMap.get(defaultSelectedStoreId);
                }
            }
        }
    }

    /**
     * Centers the camera on the selected marker's store at ZOOM, then shows the user's location
     * only if fine location permission is granted.
     */
    private void updateMapAndUserLocation() {
        if (mSelectedMarker == null || !isMapInitialized()) {
            return;
        }
        final LatLng nearestStore = getLocationFromStore((StoreRef) mSelectedMarker.getTag());
        // Animate the camera to the selected store
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nearestStore, ZOOM));
        if (PermissionUtil.checkGrantedPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            // This is just to display a blue dot at the user's location.
            mMap.setMyLocationEnabled(true);
        }
    }

    private LatLng getLocationFromStore(@NonNull final StoreRef store) {
        // Store coordinates are strings parsed with Double.valueOf. A missing location or
        // unparsable text leaves 0,0, so a value of "abc" puts the pin at 0,0.
        LatLng location = new LatLng(0.0, 0.0);
        try {
            if (store.getStoreLocation() != null) {
                Double lat = Double.valueOf(store.getStoreLocation().getLat());
                Double lng = Double.valueOf(store.getStoreLocation().getLong());
                location = new LatLng(lat, lng);
            } else {
                Timber.e("Location is null for store: %s", store);
            }
        } catch (NumberFormatException nfe) {
            Timber.e(nfe, "Parse location strings to double failed.");
        }
        return location;
    }

    private BitmapDescriptor getMarkerIcon(boolean isFavoriteMarker, boolean isSelectedMarker) {
        if (isSelectedMarker) {
            return isFavoriteMarker ? mFavoriteStoreMarkerSelectedIcon : mStoreMarkerSelectedIcon;
        }
        return isFavoriteMarker ? mFavoriteStoreMarkerIcon : mStoreMarkerIcon;
    }

    /**
     * The previous selected marker gets its unselected icon back, using the favorite pin if its
     * tag equals the favorite store, and the new marker gets a selected icon. This needs mMap to
     * be set. With animate true, the camera zooms to ZOOM; with false, it only pans.
     */
    private void updateMarker(@NonNull final Marker marker, final boolean animate) {
        // Unselect previous marker
        if (mSelectedMarker != null) {
            final boolean isFavorite =
                    mFavoriteStore != null && mFavoriteStore.equals(mSelectedMarker.getTag());
            mSelectedMarker.setIcon(getMarkerIcon(isFavorite, false));
        }

        // "Select" the current marker
        final boolean isFavorite = mFavoriteStore != null && mFavoriteStore.equals(marker.getTag());
        marker.setIcon(getMarkerIcon(isFavorite, true));

        mSelectedMarker = marker;

        // Animate to the location of the selected marker
        if (animate) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), ZOOM));
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    @Override
    public void onStoreListUpdated(@NonNull final ArrayList<StoreRef> storeArrayList, @Nullable StoreRef favStore, @Nullable StoreRef selectedStore) {
        // Updates are ignored while the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        mStoresArrayList = new ArrayList<>(storeArrayList);
        mSelectedStore = selectedStore;
        mFavoriteStore = favStore;
        if (!mStoresArrayList.isEmpty()) {
            // With no selected store, initializeStoreData picks a default from the cache or the
            // arguments. Because it also overwrites the list and the favorite, both are set again
            // afterwards. An empty list stores the fields but triggers no redraw.
            if (mSelectedStore == null) {
                initializeStoreData(getArguments());
                mStoresArrayList = new ArrayList<>(storeArrayList);
                mFavoriteStore = favStore;
            }
            refreshUI();
        }
    }

    private boolean isMapInitialized() {
        return mMap != null;
    }

    @Override public void onCurrentLocationButtonPressed(@Nullable final Location currentLocation) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Branches: if a location is known, the camera zooms to it; if location services are on
        // but no fix exists, a toast is shown; otherwise a dialog appears whose primary button
        // opens the location settings.
        if (mMap != null && currentLocation != null && currentLocation.getLatitude() > Integer.MIN_VALUE
                && currentLocation.getLongitude() > Integer.MIN_VALUE) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), ZOOM));
        } else if (ConnectivityUtil.isGPSOn(activity) || ConnectivityUtil.isNetworkLocationOn(activity)) {
            Timber.d("Location is enabled but, but no location was found");
            // Location is enabled but, but no location was found.
            Toast.makeText(activity, this.getString(R.string.store_location_not_found),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Ask the user to turn on the location manager.
            LocationUtil.showLocationDisabledDialog(activity, new CustomPopUp.CustomPopupClickListenerAdapter() {
                @Override
                public void onPrimaryBtnClick() {
                    LocationUtil.showLocationSettings(activity);
                }
            }).show();
        }
    }

    @Override
    public void onFavoriteStoreLocationButtonPressed() {
        // Jumps to the favorite store and reports it to the listeners as a selected store, but
        // does not change any marker icon.
        if (isMapInitialized() && mFavoriteStore != null) {
            final Marker favoriteMarker = mMarkerMap.get(mFavoriteStore.getStoreNo());
            if (favoriteMarker != null && favoriteMarker.getPosition() != null) {
                mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(favoriteMarker.getPosition(), ZOOM));
                for (MapListener listener : mMapListeners) {
                    listener.onStoreMarkerSelected(mFavoriteStore);
                }
            }
        }
    }

    @Override public void onFavoriteStoreChanged(@NonNull StoreRef favoriteStore) {
        // Works only if the new favorite already has a marker on the map.
        final Marker marker = mMarkerMap.get(favoriteStore.getStoreNo());
        if (marker == null) {
            Timber.e("No marker on map for store: %s", favoriteStore.getStoreNo());
            return;
        }

        if (isMapInitialized()) {
            // mFavoriteStore is updated before updateMarker, so the new marker gets the
            // favorite-selected icon, while the old favorite marker falls back to the plain
            // unselected pin.
            mFavoriteStore = favoriteStore;
            if (mFavStoreMarker != null) {
                mFavStoreMarker.setIcon(getMarkerIcon(false, false));
            }
            mFavStoreMarker = marker;
            updateMarker(marker, false);
        }
    }

    @Override public void onSelectedStoreChanged(@NonNull final StoreRef selectedStore) {
        Timber.d("onSelectedStoreChanged, store: %s", selectedStore);
        final Marker marker = mMarkerMap.get(selectedStore.getStoreNo());
        if (marker == null) {
            Timber.e("No marker on map for store: %s", selectedStore.getStoreNo());
            return;
        }
        // Before the map is ready, only the marker reference is recorded without changing icons.
        // Once the map exists, updateMarker also swaps the icons and pans the camera.
        mSelectedStore = selectedStore;
        if (isMapInitialized()) {
            updateMarker(marker, false);
        } else {
            mSelectedMarker = marker;
        }
    }

    /**
     * Determines the proximity in terms of latitude and longitude to mark the favorite as visible.
     */
    private static final double POSITION_THRESHOLD = 0.06;
}
