/*
 * Immutable bus event that pairs a store id with whether the user is inside. toString shows both
 * values, for logs.
 */
package com.selravik.shared.location.event;

/**
 * Posted on the bus when the user enters (isInStore true) or leaves the geofence of a store.
 */
public class StoreInOutEvent {
    public final boolean isInStore;
    public final String storeId;

    public StoreInOutEvent(boolean isInStore, String storeId) {
        this.isInStore = isInStore;
        this.storeId = storeId;
    }

    @Override
    public String toString() {
        return "StoreInOutEvent [isInStore=" + isInStore + ", storeId=" + storeId + "]";
    }
}
