/*
 * Stand-in for the offers SDK's BeaconRegion (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.location.beacon.model;

import java.util.Date;
import java.util.Set;

/** A beacon region the device is in: when it entered, when it was last left, its beacons. */
public class BeaconRegion {

    private final String mRegionId;
    private final Date mEntryTimestamp;
    private Date mExitTimestamp;
    private final Set<VMobBeacon> mBeacons;

    public BeaconRegion(String regionId, Date entryTimestamp, Set<VMobBeacon> beacons) {
        mRegionId = regionId;
        mEntryTimestamp = entryTimestamp;
        mBeacons = beacons;
    }

    public String getRegionId() {
        return mRegionId;
    }

    public Date getEntryTimestamp() {
        return mEntryTimestamp;
    }

    public Date getExitTimestamp() {
        return mExitTimestamp;
    }

    public void setExitTimestamp(Date exitTimestamp) {
        mExitTimestamp = exitTimestamp;
    }

    public Set<VMobBeacon> getBeacons() {
        return mBeacons;
    }
}
