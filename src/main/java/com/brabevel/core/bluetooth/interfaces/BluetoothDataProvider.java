/*
 * Contract for a Bluetooth scan source that can be started and stopped and keeps a set of
 * listeners, added and removed one at a time.
 */
package com.brabevel.core.bluetooth.interfaces;

import com.brabevel.BluetoothScanListener2;

import java.util.Set;

public interface BluetoothDataProvider {

    void start();

    void stop();

    void addListener(BluetoothScanListener2 listener);

    void removeListener(BluetoothScanListener2 listener);

    Set<BluetoothScanListener2> getListeners();

}
