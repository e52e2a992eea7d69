/*
 * Wraps the price entries under "RetailItemCommPrice", each with its own type and validity window.
 * The getter returns the list Gson built, or null when that key was missing.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCommPriceList {

    @SerializedName("RetailItemCommPrice")
    private List<RetailItemCommPrice> mRetailItemCommPrice;

    public RetailItemCommPriceList() {
    }

    public List<RetailItemCommPrice> getRetailItemCommPrice() {
        return mRetailItemCommPrice;
    }

    @Override
    public String toString() {
        return "RetailItemCommPriceList [mRetailItemCommPrice=" + mRetailItemCommPrice + "]";
    }


}
