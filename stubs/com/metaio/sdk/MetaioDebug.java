/* Stand-in for the Metaio SDK (not served by any registry): a plain engine that lets the code run; it tracks nothing by itself. */
package com.metaio.sdk;

import android.util.Log;

public class MetaioDebug {
    private static final String TAG = "Metaio";
    private static boolean sLogging = true;

    public static void enableLogging(boolean enable) {
        sLogging = enable;
    }

    public static void log(String message) {
        log(Log.DEBUG, message);
    }

    public static void log(int level, String message) {
        if (sLogging) {
            Log.println(level, TAG, message);
        }
    }

    public static void printStackTrace(int level, Throwable e) {
        log(level, Log.getStackTraceString(e));
    }
}
