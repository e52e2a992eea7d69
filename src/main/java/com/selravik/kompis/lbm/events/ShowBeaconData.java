/*
 * Event object carrying one beacon event's text, fixed at construction and only read back through
 * getData.
 */
package com.selravik.kompis.lbm.events;

/**
 * Posted when the offers SDK reports a beacon event; the data is "beacons;EVENT".
 */
public class ShowBeaconData {
    private final String mData;

    public ShowBeaconData(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
