/*
 * Reports whether the device currently has an active network that is connected.
 */
package com.selravik.shared.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * check network connectivity
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnectionAvailable(Context con) {
        boolean toRet = false;
        if (con != null) {
            ConnectivityManager connMgr = (ConnectivityManager)con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // This is null when there is no default network, which gives false.
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            toRet = activeNetwork != null && activeNetwork.isConnected();
        }
        return toRet;
    }

}
