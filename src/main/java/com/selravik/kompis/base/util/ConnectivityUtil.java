/*
 * Static checks of the device's connectivity: whether an active network is connected, and whether
 * the GPS or network location provider is enabled. Each call asks the matching system service
 * afresh, so results reflect only the moment of the call.
 */
package com.selravik.kompis.base.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>Provides few generic methods to check connectivity.</p>
 */
public final class ConnectivityUtil {

    private ConnectivityUtil() {
        // Static class
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network. Only
     * an active network that reports itself connected yields true.
     */
    public static boolean isConnectionAvailable(final Context context) {
        if (context == null) {
            return false;
        }
        final ConnectivityManager manager = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetwork = null;
        if (manager != null) {
            activeNetwork = manager.getActiveNetworkInfo();
        }

        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Reports the GPS provider setting as read from LocationManager. The network provider check
     * below works the same way.
     */
    public static boolean isGPSOn(final Context context) {
        final LocationManager myLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkLocationOn(final Context context) {
        final LocationManager myLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    }
}
