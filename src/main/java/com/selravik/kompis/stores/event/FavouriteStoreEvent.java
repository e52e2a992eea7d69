package com.selravik.kompis.stores.event;

import com.selravik.shared.stores.model.StoreRef;

/**
 * Triggered when the user favourites or unfavourites a store.
 */
public class FavouriteStoreEvent {
    /**
     * The store whose favourite state changed; not null-checked here.
     */
    public final StoreRef mStore;

    public FavouriteStoreEvent(final StoreRef store) {
        mStore = store;
    }
}
