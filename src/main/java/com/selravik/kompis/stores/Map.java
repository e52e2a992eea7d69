package com.selravik.kompis.stores;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selravik.shared.stores.model.StoreRef;

import java.util.ArrayList;

/**
 * Interface for Map fragments used in this library - is implemented in two ways:
 * - NativeMap : using GoogleMap library from Google APIs, when available.
 * - WebViewMap : a map shown in a WebView.
 *
 * You can add a Bundle with arguments to Map using method setStoreRefArguments().
 */
public interface Map {

    /**
     * A single fixed tag, so only one map fragment can be found by this tag at a time.
     */
    String FRAGMENT_TAG = "MAP_FRAGMENT_TAG";

    /**
     * Fragment doesn't support generic constructor with Bundle as input
     * Therefore a method is used to set Bundle arguments for fragment
     */
    void setStoreRefArguments(Bundle args);

    /**
     * User moved map camera to their current location
     * Fragment should show current location in map
     * and notify listener that user has moved camera to set/explore store
     *
     * @param location current location
     */
    void onCurrentLocationButtonPressed(Location location);

    /**
     * User moved map camera to their favorite store
     * Fragment should show favorite store in map
     * and notify listener of current favorite store image clicked
     */
    void onFavoriteStoreLocationButtonPressed();

    /**
     * User selected another store in list
     *
     * @param storeRef store information of selected store
     */
    void onSelectedStoreChanged(StoreRef storeRef);

    /**
     * User has updated or selected another favorite store
     *
     * @param storeRef store information of the store user has selected as favorite
     */
    void onFavoriteStoreChanged(StoreRef storeRef);

    /**
     * User has moved map and requested to fetch nearby stores
     *
     * @param stores           List of stores
     * @param favoriteStoreRef current favorite store
     * @param selectedStoreRef current selected store
     */
    void onStoreListUpdated(ArrayList<StoreRef> stores, @Nullable StoreRef favoriteStoreRef, @Nullable StoreRef selectedStoreRef);

    /**
     * Add listener to monitor user interactions to map, such as selecting new marker
     *
     * @param mapListener callbacks to MapListener
     */
    void addListener(MapListener mapListener);

    /**
     * remove listener from map
     *
     * @param mapListener callbacks to MapListener
     */
    void removeListener(MapListener mapListener);


}
