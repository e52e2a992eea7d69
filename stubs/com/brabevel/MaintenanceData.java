/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the maintenance reading of one beacon, uploaded as JSON.
 */
package com.brabevel;

public class MaintenanceData {
    private final String identifier;
    private final String firmwareVersion;
    private final int batteryLevel;
    private final int txPower;
    private final float x;
    private final float y;
    private final int floor;
    private final long timestamp;
    private final int major;
    private final int minor;
    private final Integer facilityId;

    public MaintenanceData(String identifier, String firmwareVersion, int batteryLevel, int txPower, float x, float y,
                           int floor, long timestamp, int major, int minor, Integer facilityId) {
        this.identifier = identifier;
        this.firmwareVersion = firmwareVersion;
        this.batteryLevel = batteryLevel;
        this.txPower = txPower;
        this.x = x;
        this.y = y;
        this.floor = floor;
        this.timestamp = timestamp;
        this.major = major;
        this.minor = minor;
        this.facilityId = facilityId;
    }

    public String getIdentifier() { return identifier; }
}
