/*
 * Wraps the JSON array under the key RetailItemCustomerBenefit as a list of benefit entries. The
 * getter returns the parsed list as it is, which may be null, and toString embeds each entry's own
 * toString.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * RetailItemCustomerBenefitList POJO class
 *
 */
public class RetailItemCustomerBenefitList {

    @SerializedName("RetailItemCustomerBenefit")
    private List<RetailItemCustomerBenefit> mRetailItemCustomerBenefit;

    public List<RetailItemCustomerBenefit> getRetailItemCustomerBenefit() {
        return mRetailItemCustomerBenefit;
    }

    @Override
    public String toString() {
        return "RetailItemCustomerBenefitList [mRetailItemCustomerBenefit="
                + mRetailItemCustomerBenefit + "]";
    }
}
