/*
 * Gson-mapped wrapper for the list read from the "RetailItemFee" key, with a toString that embeds
 * each element's own toString.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * RetailItemFeeList model class.
 */
public class RetailItemFeeList implements Serializable {

    @SerializedName("RetailItemFee")
    private List<RetailItemFee> mRetailItemFee;

    /**
     * @return the mRetailItemFee
     */
    public List<RetailItemFee> getRetailItemFee() {
        // Unlike most sibling list wrappers, this returns null rather than an empty list when the
        // key was absent, so callers must check for null before iterating.
        return mRetailItemFee;
    }

    @Override
    public String toString() {
        return "RetailItemFeeList [mRetailItemFee=" + mRetailItemFee + "]";
    }

}
