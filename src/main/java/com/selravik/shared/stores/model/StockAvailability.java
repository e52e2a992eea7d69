/*
 * Wraps one RetailItemAvailability under its JSON key; StockAvailabilityResponse and
 * RetailItemCommChildAvailability both keep lists of these.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

public class StockAvailability {

    @SerializedName("RetailItemAvailability")
    private RetailItemAvailability mRetailItemAvailability;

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
