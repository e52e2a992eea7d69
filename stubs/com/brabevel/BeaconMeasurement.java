/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): one beacon heard at a signal strength.
 */
package com.brabevel;

public class BeaconMeasurement {
    private final BeaconPositionData position;
    private final int rssi;
    private final long time = System.currentTimeMillis();

    public BeaconMeasurement(BeaconPositionData position, int rssi) {
        this.position = position;
        this.rssi = rssi;
    }

    public BeaconPositionData getPosition() { return position; }
    public int getRssi() { return rssi; }
    public long getTime() { return time; }
}
