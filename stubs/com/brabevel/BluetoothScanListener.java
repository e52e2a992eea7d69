/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): receives peripherals found by a scan.
 */
package com.brabevel;

public interface BluetoothScanListener {
    void onDiscoveredPeripheral(String address, byte[] scanRecord, int rssi);
}
