/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the Bluetooth LE scanner (plain stand-in for the device): scans while started and hands iBeacon advertisements to its listeners.
 */
package com.brabevel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import com.brabevel.core.bluetooth.interfaces.BluetoothDataProvider;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BluetoothScanner implements BluetoothDataProvider {

    private static final String TAG = "BluetoothScanner";
    private final Set<BluetoothScanListener2> listeners = new CopyOnWriteArraySet<>();
    private BluetoothLeScanner scanner;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
            BeaconData beacon = BeaconDataCodec.parseIBeacon(record);
            for (BluetoothScanListener2 l : listeners) {
                if (beacon != null) {
                    l.onDiscoveredBeacon(beacon, new BluetoothScanResult(result.getRssi(), record));
                } else {
                    l.onDiscoveredPeripheral(result.getDevice().getAddress(), record, result.getRssi());
                }
            }
        }
    };

    @Override
    public synchronized void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || scanner != null) {
            return;
        }
        try {
            scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.startScan(callback);
            }
        } catch (SecurityException e) {
            Log.w(TAG, "No permission to scan", e);
            scanner = null;
        }
    }

    @Override
    public synchronized void stop() {
        if (scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (SecurityException | IllegalStateException e) {
                Log.w(TAG, "Cannot stop scan", e);
            }
            scanner = null;
        }
    }

    @Override
    public void addListener(BluetoothScanListener2 listener) { listeners.add(listener); }

    @Override
    public void removeListener(BluetoothScanListener2 listener) { listeners.remove(listener); }

    @Override
    public Set<BluetoothScanListener2> getListeners() { return listeners; }
}
