/*
 * Stand-in for Play services Awareness (com.google.android.gms:play-services-awareness, not
 * served): the members the code calls, written from its callers. Location fences are evaluated
 * against the device's last known location when they are registered; a fence found true fires its
 * PendingIntent with the fence state, as the library does.
 */
package com.google.android.gms.awareness.fence;

import android.location.Location;

public final class LocationFence {

    private LocationFence() {
    }

    /** True while the device is within radius metres of the point (for dwellTimeMillis). */
    public static AwarenessFence in(final double latitude, final double longitude, final double radius,
            long dwellTimeMillis) {
        // Ignores dwellTimeMillis; the library's fence turns true only after that long inside.
        return new AwarenessFence() {
            @Override
            boolean holds(Location location) {
                float[] distance = new float[1];
                Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
                return distance[0] <= radius;
            }
        };
    }
}
