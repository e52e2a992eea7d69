/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): a task that tells one geofence listener about a facility.
 */
package com.brabevel;

import com.brabevel.core.management.GeofenceManager;
import com.brabevel.core.management.models.Facility;

public final class ExitNotifier {

    private ExitNotifier() {
    }

    public static Runnable createTask(GeofenceManager.Listener listener, Facility facility) {
        return () -> com.brabevel.core.management.GeofenceManagerImpl.runExitNotification(listener, facility);
    }
}
