/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): whether the device can scan for beacons.
 */
package com.brabevel;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothSupport {
    private BluetoothSupport() {
    }

    public static boolean isSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
