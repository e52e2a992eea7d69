/*
 * Gson wrapper for the JSON array under the RetailItemGoodToKnow key, exposing it as a list of
 * RetailItemGoodToKnow entries.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemGoodToKnowList {

    @SerializedName("RetailItemGoodToKnow")
    private List<RetailItemGoodToKnow> mRetailItemGoodToKnow;

    /**
     * Returns the parsed list, or null when the JSON had no such key.
     */
    public List<RetailItemGoodToKnow> getRetailItemGoodToKnow() {
        return mRetailItemGoodToKnow;
    }

    @Override
    public String toString() {
        return "RetailItemGoodToKnowList [mRetailItemGoodToKnow=" + mRetailItemGoodToKnow + "]";
    }
}
