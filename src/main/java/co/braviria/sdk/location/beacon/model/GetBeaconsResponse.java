/*
 * Holds the beacon groups that Gson reads from a JSON response, with a plain getter and setter
 * over one list.
 */
package co.braviria.sdk.location.beacon.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response holding the list of BeaconGroups.
 *
 */
public class GetBeaconsResponse {
    /**
     * Gson leaves this null when the JSON has no "beacongroups" key.
     */
    @SerializedName("beacongroups")
    private List<BeaconGroup> mBeaconGroups;

    public List<BeaconGroup> getBeaconGroups() {
        return mBeaconGroups;
    }

    public void setBeaconGroups(List<BeaconGroup> beaconGroups) {
        this.mBeaconGroups = beaconGroups;
    }
}
