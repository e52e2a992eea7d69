/*
 * Static pass-throughs only: both methods hand the context to the shared BluetoothUtil and return
 * or do what it does, and the private constructor blocks instances.
 */
package com.selravik.kompis.base.util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Bluetooth helpers of the base layer; the work is done by
 * {@link com.selravik.shared.util.BluetoothUtil}.
 */
public final class BluetoothUtil {

    private BluetoothUtil() {
    }

    public static boolean isBluetoothEnabled(@NonNull Context context) {
        return com.selravik.shared.util.BluetoothUtil.isBluetoothEnabled(context);
    }

    public static void askForBluetoothIfDisabled(@NonNull Context context) {
        com.selravik.shared.util.BluetoothUtil.askForBluetoothIfDisabled(context);
    }
}
