package com.brabevel.core.management;

import android.support.annotation.NonNull;

import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.interfaces.PointrManager;
import com.brabevel.core.management.models.Facility;

/**
 * Public interface for managing geofencing areas.
 */
@SuppressWarnings("UnusedDeclaration")
@Singleton
public interface GeofenceManager extends Advertiser<GeofenceManager.Listener>, PointrManager {

    /**
     * Geofence manager listener, notifies listeners of the relevant geofence events
     */
    interface Listener {
        /**
         * Called as soon as user enters a geofenced area
         */
        void onEnterFacility(@NonNull Facility enteredFacility);

        /**
         * Called as soon as user leaves a geofenced area
         */
        void onExitFacility(@NonNull Facility exitedFacility);
    }

    /**
     * Provides the current nearby facility the user is found in.
     *
     * @return Current facility or null
     */
    Facility getCurrentFacility();

}
