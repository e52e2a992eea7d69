/*
 * Gson wrapper for the array under the RetailItemLongBenefit key; the getter returns that list, or
 * null when the key was absent from the JSON.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * List of RetailItemLongBenefit.
 */
public class RetailItemLongBenefitList {

    @SerializedName("RetailItemLongBenefit")
    private List<RetailItemLongBenefit> mRetailItemLongBenefit;

    public List<RetailItemLongBenefit> getRetailItemLongBenefit() {
        return mRetailItemLongBenefit;
    }

    @Override
    public String toString() {

        return "RetailItemLongBenefitList [RetailItemLongBenefit=" + mRetailItemLongBenefit + "]";
    }

}
