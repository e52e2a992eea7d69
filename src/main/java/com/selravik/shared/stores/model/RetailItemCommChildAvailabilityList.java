/*
 * Holds the children under the "RetailItemCommChildAvailability" key; RetailItemAvailability
 * points at this wrapper, and the getter returns null when the key is missing.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCommChildAvailabilityList {
    
    @SerializedName("RetailItemCommChildAvailability")
    private List<RetailItemCommChildAvailability> mRetailItemCommChildAvailability;

    public List<RetailItemCommChildAvailability> getRetailItemCommChildAvailability() {
        return mRetailItemCommChildAvailability;
    }

    @Override
    public String toString() {
        return "RetailItemCommChildAvailabilityList [mRetailItemCommChildAvailability="
                + mRetailItemCommChildAvailability + "]";
    }

}
