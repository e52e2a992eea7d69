/*
 * Static helpers that ask Android system services about the device: whether an active network is
 * connected, and whether the GPS or network location provider is enabled.
 */
package com.selravik.baseNetwork.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class ConnectivityUtil {

    private ConnectivityUtil() {
        // prevent instantiation
    }

    /**
     * A convenience helper method to retrieve network status.
     *
     * @param context {@link Context}
     * @return true if network is available, false otherwise
     */
    public static boolean isConnectionAvailable(@Nullable final Context context) {
        // Answers false for a null context, a missing ConnectivityManager or no active network;
        // only a connected active network yields true. The service is fetched through the
        // application context.
        boolean networkAvailable = false;
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connMgr != null) {
                networkInfo = connMgr.getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isConnected()) {
                networkAvailable = true;
            }
        }
        return networkAvailable;
    }

    /**
     * Unlike isConnectionAvailable, the LocationManager is used without a null check, so the
     * context must not be null.
     */
    public static boolean isGPSOn(@NonNull final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Same as isGPSOn, but for the network-based location provider.
     */
    public static boolean isNetworkLocationOn(@NonNull final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
