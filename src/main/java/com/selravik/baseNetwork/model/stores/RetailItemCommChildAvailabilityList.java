/*
 * Wraps the JSON array under the key "RetailItemCommChildAvailability" into a list of per-item
 * availability records.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCommChildAvailabilityList {

    @Nullable
    @SerializedName("RetailItemCommChildAvailability")
    private List<RetailItemCommChildAvailability> mRetailItemCommChildAvailability;

    /**
     * Returns the stored list itself, which is null when the key is missing from the JSON.
     */
    public List<RetailItemCommChildAvailability> getRetailItemCommChildAvailability() {
        return mRetailItemCommChildAvailability;
    }

    @Override
    public String toString() {
        return "RetailItemCommChildAvailabilityList [mRetailItemCommChildAvailability=" + mRetailItemCommChildAvailability + "]";
    }

}
