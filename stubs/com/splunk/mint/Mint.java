/*
 * Stand-in for Splunk Mint (not served by a public registry): the members the app calls. Events,
 * exceptions and transactions are written to the device log; nothing is uploaded.
 */
package com.splunk.mint;

import android.util.Log;

public final class Mint {

    private static final String TAG = "Mint";

    private Mint() {
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void logException(Exception exception) {
        Log.w(TAG, "exception", exception);
    }

    public static void transactionStart(String name) {
        Log.i(TAG, "transaction start " + name);
    }

    public static void transactionStop(String name) {
        Log.i(TAG, "transaction stop " + name);
    }

    public static void transactionCancel(String name, String reason) {
        Log.i(TAG, "transaction cancel " + name + ": " + reason);
    }
}
