/*
 * Stand-in for Play services Awareness (com.google.android.gms:play-services-awareness, not
 * served): the members the code calls, written from its callers. Location fences are evaluated
 * against the device's last known location when they are registered; a fence found true fires its
 * PendingIntent with the fence state, as the library does.
 */
package com.google.android.gms.awareness.fence;

import android.location.Location;

import java.util.Arrays;
import java.util.List;

public abstract class AwarenessFence {

    /** Whether the fence holds at the location (null when the location is unknown). */
    abstract boolean holds(Location location);

    public static AwarenessFence or(AwarenessFence... fences) {
        final List<AwarenessFence> list = Arrays.asList(fences);
        return new AwarenessFence() {
            @Override
            boolean holds(Location location) {
                for (AwarenessFence f : list) {
                    if (f.holds(location)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
