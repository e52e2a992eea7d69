/*
 * Wraps the JSON array under RetailItemFee as a list of fee entries, each of which reads a missing
 * amount as zero. The getter returns the list unchanged, which may be null.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Retail item fee list pojo class
 *
 */
public class RetailItemFeeList {

    @SerializedName("RetailItemFee")
   private  List<RetailItemFee> mRetailItemFee;

    public List<RetailItemFee> getRetailItemFee() {
        return mRetailItemFee;
    }

    @Override
    public String toString() {
        return "RetailItemFeeList [mRetailItemFee=" + mRetailItemFee + "]";
    }

}
