/*
 * Holds the package measures of one child item, read by Gson from the
 * "RetailItemCommPackageMeasure" array. The getter returns that list itself, or null if the JSON
 * did not carry the key.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailItemCommPackageMeasureList {

    @SerializedName("RetailItemCommPackageMeasure")
    private List<RetailItemCommPackageMeasure> mRetailItemCommPackageMeasure;

    public RetailItemCommPackageMeasureList() {
    }

    public List<RetailItemCommPackageMeasure> getRetailItemCommPackageMeasure() {
        return mRetailItemCommPackageMeasure;
    }

    @Override
    public String toString() {
        return "RetailItemCommPackageMeasureList [mRetailItemCommPackageMeasure="
                + mRetailItemCommPackageMeasure + "]";
    }


}
