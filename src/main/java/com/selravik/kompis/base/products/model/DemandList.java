/*
 * Gson wrapper for the "Demand" array of Demand objects. The getter returns an immutable empty
 * list when the array is missing; otherwise it returns the stored list itself.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class DemandList implements Serializable {

    @SerializedName("Demand")
    private List<Demand> mDemand;

    public List<Demand> getDemand() {
        return mDemand == null ? Collections.<Demand>emptyList() : mDemand;
    }

    @Override
    public String toString() {
        return "DemandList [mDemand=" + mDemand + "]";
    }

}
