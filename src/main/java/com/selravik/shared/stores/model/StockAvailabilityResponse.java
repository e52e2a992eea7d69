/*
 * Top-level stock response built on BaseResponse, holding the list of StockAvailability entries.
 */
package com.selravik.shared.stores.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;

import java.util.List;

public class StockAvailabilityResponse extends BaseResponse {

    @SerializedName("StockAvailability")
    private List<StockAvailability> mStockAvailability;

    @Override
    public String toString() {
        return "StockAvailabilityResponse [mStockAvailability=" + mStockAvailability + "]";
    }

    /**
     * Null when the response had no StockAvailability key, so check it before iterating.
     */
    @Nullable
    public List<StockAvailability> getStockAvailability() { return mStockAvailability; }
}
