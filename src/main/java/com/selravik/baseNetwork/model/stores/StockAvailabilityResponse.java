/*
 * Holds the top-level response for stock availability: a list of entries read from the
 * "StockAvailability" key.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockAvailabilityResponse {

    @Nullable
    @SerializedName("StockAvailability")
    private List<StockAvailability> mStockAvailability;

    @Override
    public String toString() {
        return "StockAvailabilityResponse [mStockAvailability=" + mStockAvailability + "]";
    }

    /**
     * Returns the stored list itself, or null when the key is absent.
     */
    @Nullable
    public List<StockAvailability> getStockAvailability() {
        return mStockAvailability;
    }

}
