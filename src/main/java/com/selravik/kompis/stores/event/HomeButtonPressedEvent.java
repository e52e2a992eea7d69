/*
 * Immutable event wrapping a Location reference exactly as given; nothing here rejects null.
 */
package com.selravik.kompis.stores.event;

import android.location.Location;

public class HomeButtonPressedEvent {
    public final Location currentLocation;

    public HomeButtonPressedEvent(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
}
