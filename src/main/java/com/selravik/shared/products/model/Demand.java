/*
 * Gson target for one demand string, read from the JSON key "Demand".
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class Demand {

    @SerializedName("Demand")
    private String mDemand;

    /**
     * @return the mDemand
     */
    public String getDemand() {
        return mDemand;
    }

    @Override
    public String toString() {
        return "DemandList [mDemand=" + mDemand + "]";
    }


}
