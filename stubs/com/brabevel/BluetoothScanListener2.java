/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): receives beacons and other peripherals found by a scan.
 */
package com.brabevel;

public interface BluetoothScanListener2 {
    void onDiscoveredBeacon(BeaconData beacon, BluetoothScanResult scanResult);

    void onDiscoveredPeripheral(String address, byte[] scanRecord, int rssi);

    void onDetectedBeaconSilence();
}
