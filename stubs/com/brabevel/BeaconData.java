/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): one iBeacon advertisement.
 */
package com.brabevel;

public class BeaconData {
    public final String identifier;
    public final String uuid;
    public final int major;
    public final int minor;
    public final int txPower;

    public BeaconData(String uuid, int major, int minor, int txPower) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
        this.identifier = uuid + ":" + major + ":" + minor;
    }

    @Override
    public String toString() {
        return "BeaconData[" + identifier + "]";
    }
}
