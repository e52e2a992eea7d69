/*
 * Immutable event carrying a single opened flag, set once at construction.
 */
package com.selravik.kompis.stores.event;

public class StoreInfoStateChangedEvent {
    public final boolean isOpened;
    public StoreInfoStateChangedEvent(final boolean isOpened){
        this.isOpened = isOpened;
    }

}
