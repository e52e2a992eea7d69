package com.selravik.kompis.stores.event;

import com.selravik.shared.stores.model.StoreRef;

/**
 * Triggered when the user selects a store marker.
 */
public class StoreMarkerSelectedEvent {
    /**
     * The store behind the selected marker.
     */
    public final StoreRef store;

    public StoreMarkerSelectedEvent(final StoreRef item) {
        store = item;
    }
}
