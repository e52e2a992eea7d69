/*
 * Immutable event holding a single boolean, copied unchanged from the constructor's onScreen
 * argument.
 */
package com.selravik.kompis.stores.event;

public class FavMarkerPositionChangeEvent {
    public final boolean favIconOnScreen;

    public FavMarkerPositionChangeEvent(boolean onScreen) {
        this.favIconOnScreen = onScreen;
    }
}
