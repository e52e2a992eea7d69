package com.selravik.kompis.stores;

import com.selravik.shared.stores.model.StoreRef;

/**
 * Common callbacks for interacting with a Google Map using {@link NativeMapFragment} or
 * {@link WebViewMapFragment}.
 */
interface MapListener {

    /**
     * Invoked when the user clicked to select a store marker in the map. The listener can update any info
     * related to the store, e.g. store info card.
     *
     * @param storeRef the displayed store details for the selected marker.
     */
    void onStoreMarkerSelected(final StoreRef storeRef);

    /**
     * Notify the {@link MapListener} whether the favorites marker is being displayed.
     *
     * @param isMarkerDisplayed true if the marker is being displayed, false otherwise.
     */
    void onFavoriteMarkerVisibilityChange(final boolean isMarkerDisplayed);
}
