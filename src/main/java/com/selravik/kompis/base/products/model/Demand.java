/*
 * Holds a single "Demand" string from JSON. getDemand returns "" instead of null, so callers can
 * compare or display it directly.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Demand implements Serializable {

    @SerializedName("Demand")
    private String mDemand;

    public String getDemand() {
        return mDemand == null ? "" : mDemand;
    }

    @Override
    public String toString() {
        return "DemandList [mDemand=" + mDemand + "]";
    }
}
