/*
 * Reports whether Bluetooth is switched on and, if it is off, opens the system prompt asking the
 * user to turn it on.
 */
package com.selravik.shared.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class BluetoothUtil {

    private BluetoothUtil() {
    }

    public static boolean isBluetoothEnabled(@NonNull Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter means the device has no Bluetooth, which counts as disabled.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static void askForBluetoothIfDisabled(@NonNull Context context) {
        if(!isBluetoothEnabled(context)) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Android requires this flag when the given context is not an Activity.
            enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(enableBtIntent);
        }
    }
}
