package com.selravik.kompis.storepicker;

import com.selravik.kompis.base.model.stores.StoreRef;

/**
 * Callbacks from a Map to whoever registered through addListener.
 */
interface MapListener {
    /**
     * New store marker selected
     * @param newSelectedStore new selected store
     */
    void onStoreMarkerSelected(StoreRef newSelectedStore);

    /**
     * Called when the favorite store marker should be shown or hidden
     * @param shouldShowFavoriteStoreMarker whether the favorite store marker should be shown
     */
    void onFavoriteMarkerVisibilityChange(boolean shouldShowFavoriteStoreMarker);


}
