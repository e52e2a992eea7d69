/*
 * Gson target for one entry of the stored beacon array; each field is filled from the JSON key
 * named in its SerializedName annotation and exposed read-only through getters.
 */
package com.selravik.kompis.lbm.models;

import com.google.gson.annotations.SerializedName;

/**
 * One in-store beacon from the VMob extended data: its id ("uuid,major,minor"), the minutes
 * after entering its region before the message is shown, and the message in Dutch and French.
 */
public class LBMBeaconsModel {

    @SerializedName("uuid")
    private String uuid;

    /**
     * A key absent from the JSON leaves its field at the Java default: 0 for the time, null for
     * the strings.
     */
    @SerializedName("time")
    private int beaconTime;

    @SerializedName("nl")
    private String dutchLang;

    @SerializedName("fr")
    private String frenchLang;

    public String getUuid() {
        return uuid;
    }

    public int getBeaconTime() {
        return beaconTime;
    }

    public String getDutchLang() {
        return dutchLang;
    }

    public String getFrenchLang() {
        return frenchLang;
    }
}
