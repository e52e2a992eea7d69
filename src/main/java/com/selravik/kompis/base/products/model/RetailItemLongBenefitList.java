/*
 * Gson-mapped wrapper for the long-benefit entries under the "RetailItemLongBenefit" key, giving
 * callers a list that is never null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * RetailItemLongBenefitList model class.
 */
public class RetailItemLongBenefitList implements Serializable {

    @SerializedName("RetailItemLongBenefit")
    private List<RetailItemLongBenefit> mRetailItemLongBenefit;

    public List<RetailItemLongBenefit> getRetailItemLongBenefit() {
        // An absent key gives the shared immutable empty list, so callers may iterate freely but
        // must not change the result.
        return mRetailItemLongBenefit == null ? Collections.<RetailItemLongBenefit>emptyList() : mRetailItemLongBenefit;
    }

    @Override
    public String toString() {
        return "RetailItemLongBenefitList [RetailItemLongBenefit=" + mRetailItemLongBenefit
                + "]";
    }

}
