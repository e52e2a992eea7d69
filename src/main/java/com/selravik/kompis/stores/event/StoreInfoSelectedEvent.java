package com.selravik.kompis.stores.event;

import com.selravik.shared.stores.model.StoreRef;

/**
 * Triggered when the user selects the info of a store.
 */
public class StoreInfoSelectedEvent {
    /**
     * The store whose info was selected.
     */
    public final StoreRef store;

    public StoreInfoSelectedEvent(final StoreRef item) {
        store = item;
    }
}
