/*
 * Gson wrapper for the array under the RetailItemPartMaterial key; getRetailItemPartMaterial
 * returns the parsed list, or null when the JSON had no such key, so callers need a null check.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * List of RetailItemPartMaterial
 */
public class RetailItemPartMaterialList {

    @SerializedName("RetailItemPartMaterial")
    private List<RetailItemPartMaterial> mRetailItemPartMaterial;

    public List<RetailItemPartMaterial> getRetailItemPartMaterial() {
        return mRetailItemPartMaterial;
    }

    @Override
    public String toString() {
        return "RetailItemPartMaterialList [RetailItemPartMaterial=" + mRetailItemPartMaterial + "]";
    }

}
