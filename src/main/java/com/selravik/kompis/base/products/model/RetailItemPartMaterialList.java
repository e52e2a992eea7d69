/*
 * Gson-mapped wrapper for the part-material entries under the "RetailItemPartMaterial" key, giving
 * callers a list that is never null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * RetailItemPartMaterialList model class.
 */
public class RetailItemPartMaterialList implements Serializable {

    @SerializedName("RetailItemPartMaterial")
    private List<RetailItemPartMaterial> mRetailItemPartMaterial;

    /**
     * @return the mRetailItemPartMaterial
     */
    public List<RetailItemPartMaterial> getRetailItemPartMaterial() {
        // An absent key gives the shared immutable empty list, so callers can iterate without a
        // null check but must not add to the result.
        return mRetailItemPartMaterial == null ? Collections.<RetailItemPartMaterial>emptyList() : mRetailItemPartMaterial;
    }

    @Override
    public String toString() {
        return "RetailItemPartMaterialList [RetailItemPartMaterial="
                + mRetailItemPartMaterial + "]";
    }
}
