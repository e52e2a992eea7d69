/*
 * Gson target for a list of Demand entries under the JSON key "Demand".
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DemandList {

    /**
     * Null when the key is absent.
     */
    @SerializedName("Demand")
    private List<Demand> mDemand;

    /**
     * @return the mDemand
     */
    public List<Demand> getDemand() {
        return mDemand;
    }

    @Override
    public String toString() {
        return "DemandList [mDemand=" + mDemand + "]";
    }


}
