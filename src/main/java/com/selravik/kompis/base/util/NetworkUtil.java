/*
 * Reports whether the device has a connected active network, and holds shared URL constants; a
 * null context, missing connectivity service or absent active network all count as offline.
 */
package com.selravik.kompis.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    public static final String START_WITH_HTTP_OR_HTTPS_REGEX = "^(http|https)://.*$";
    public static final String HTTP_M_IKEA_COM = "http://m.shop.example";

    private NetworkUtil() {
    }

    public static boolean isConnectionAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

}
