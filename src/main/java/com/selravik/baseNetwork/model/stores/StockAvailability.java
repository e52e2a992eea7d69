/*
 * Wraps the single nested availability record that Gson reads from the "RetailItemAvailability"
 * key.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class StockAvailability {
    
    @Nullable
    @SerializedName("RetailItemAvailability")
    private RetailItemAvailability mRetailItemAvailability;

    /**
     * Null when the JSON has no "RetailItemAvailability" key.
     */
    public RetailItemAvailability getRetailItemAvailability() {
        return mRetailItemAvailability;
    }

    @Override
    public String toString() {
        return "StockAvailability{" +
                "mRetailItemAvailability=" + mRetailItemAvailability +
                '}';
    }


}
