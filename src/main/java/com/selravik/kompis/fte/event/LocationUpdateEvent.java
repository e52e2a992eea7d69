/*
 * Carries one Android Location as an event payload through a single final public field, set once
 * in the constructor.
 */
package com.selravik.kompis.fte.event;

import android.location.Location;

public class LocationUpdateEvent {
    public final Location currentLocation;

    public LocationUpdateEvent(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
}
