/*
 * Carries one Location, given to the constructor, in a final public field.
 */
package com.selravik.kompis.stores.event;

import android.location.Location;

public class LocationUpdateEvent {

    public final Location currentLocation;

    public LocationUpdateEvent(Location location) {
        this.currentLocation = location;
    }
}
