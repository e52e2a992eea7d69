/*
 * Immutable carrier of one location fix, which subscribers read straight from its public final
 * field.
 */
package com.selravik.shared.location.event;

import android.location.Location;

/**
 * Posted on the bus by CurrentLocation with each location fix.
 */
public class CurrentLocationUpdateEvent {
    public final Location currentLocation;

    public CurrentLocationUpdateEvent(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
}
