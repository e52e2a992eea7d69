/*
 * Stand-in for the offers SDK's BeaconGroup (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.location.beacon.model;

import com.google.gson.annotations.SerializedName;

/** A group of beacons sharing one region UUID. */
public class BeaconGroup {

    @SerializedName("uuid")
    private String mUuid;
}
