package com.selravik.kompis.stores.event;

import com.selravik.shared.stores.model.StoreRef;

/**
 * Triggered when the user selects a store.
 */
public class StoreSelectedEvent {
    /**
     * The store the user selected.
     */
    public final StoreRef store;

    public StoreSelectedEvent(final StoreRef item) {
        store = item;
    }
}
