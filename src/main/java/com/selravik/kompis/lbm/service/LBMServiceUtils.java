/*
 * Static helpers that start or stop the SDK's geofence and beacon scanner services. A service is
 * started only when the engine reports support for the context, the SDK is initialised and the
 * caller says the user is in a store. Any other combination requests a stop.
 */
package com.selravik.kompis.lbm.service;

import android.content.Context;
import android.content.Intent;

import co.braviria.sdk.VMob;
import co.braviria.sdk.location.beacon.BeaconScannerService;
import co.braviria.sdk.location.geofence.GeofenceService;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.lbm.LBMEngine;

public class LBMServiceUtils {

    /**
     * The private constructor stops the class from being instantiated, since it holds only static
     * helpers.
     */
    private LBMServiceUtils() {
    }

    /**
     * Start or Stop GeofenceService
     *
     * @param context
     * @param isStore
     */
    public static void initGeofenceServices(final Context context, final boolean isStore) {
        if (LBMEngine.getInstance().isLBMSupported(context) && VMob.isInitialized() && isStore) {
            context.startService(new Intent(context, GeofenceService.class));
        } else {
            // A stop is requested whenever any condition fails, even if the service was never
            // started.
            context.stopService(new Intent(context, GeofenceService.class));
        }
    }

    /**
     * Start or Stop BeaconScannerService
     *
     * @param context context
     * @param isStore is in store or not
     */
    public static void initBeaconServices(final Context context, final boolean isStore) {
        if (LBMEngine.getInstance().isLBMSupported(context) && VMob.isInitialized() && isStore) {
            context.startService(new Intent(context, BeaconScannerService.class));
            L.I("BeaconScannerService started");
        } else {
            context.stopService(new Intent(context, BeaconScannerService.class));
            L.I("BeaconScannerService stopped");
        }
    }
}
