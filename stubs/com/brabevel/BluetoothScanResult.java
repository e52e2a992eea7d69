/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the signal strength and raw record of one scan hit.
 */
package com.brabevel;

public class BluetoothScanResult {
    private final int rssi;
    private final byte[] scanRecord;

    public BluetoothScanResult(int rssi, byte[] scanRecord) {
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public int getRssi() { return rssi; }
    public byte[] getScanRecord() { return scanRecord; }
}
