/*
 * Static logging helpers over android.util.Log with one process-wide debug flag. The flag starts
 * false, so debug lines, info lines and toasts are dropped until setBuildType(true) is called.
 */
package com.selravik.baseNetwork.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The library's logger: debug and info lines are written only for a debug build
 * (setBuildType), warnings and errors always. A tag is the given string, or the simple class
 * name of the given object.
 */
public final class L {

    private static final String TAG = "Kompis";
    private static boolean sDebug;

    private L() {
        // prevent instantiation
    }

    public static void setBuildType(boolean debug) {
        sDebug = debug;
    }

    public static void D(String msg) {
        D(TAG, msg);
    }

    public static void D(Object tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into "null", because Log does not accept a null
            // message.
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void I(String msg) {
        I(TAG, msg);
    }

    public static void I(Object tag, String msg) {
        if (sDebug) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void W(String msg) {
        W(TAG, msg);
    }

    public static void W(Object tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void E(String msg) {
        E(TAG, msg);
    }

    public static void E(Object tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void E(Object tag, String msg, Throwable e) {
        Log.e(tag(tag), String.valueOf(msg), e);
    }

    /** Shows the message to the user in a debug build only. */
    public static void TOAST(Context context, String msg) {
        // A null context is skipped, so callers without one need no check of their own.
        if (sDebug && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private static String tag(Object tag) {
        // A String is used as it is, null falls back to the shared tag, and any other object gives
        // its class's simple name; for example, a SearchActivity instance gives "SearchActivity".
        return tag instanceof String ? (String) tag : tag == null ? TAG : tag.getClass().getSimpleName();
    }
}
