/*
 * Holds URL constants and a check for whether an active network is connected.
 */
package com.selravik.baseNetwork.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    public static final String HTTP_M_IKEA_COM = "http://m.store.example";
    public static final String START_WITH_HTTP_OR_HTTPS_REGEX = "^(http|https)://.*$";

    private NetworkUtil() {
        // prevent instantiation
    }

    /**
     * False for a null context or when no active network is connected. Unlike ConnectivityUtil, it
     * uses the given context directly.
     */
    public static boolean isConnectionAvailable(Context con) {
        boolean networkAvailable = false;
        if (con != null) {
            ConnectivityManager connMgr = (ConnectivityManager)
                    con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                networkAvailable = true;
            }
        }
        return networkAvailable;
    }
}
