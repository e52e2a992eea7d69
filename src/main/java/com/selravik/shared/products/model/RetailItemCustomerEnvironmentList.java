/*
 * Wraps the RetailItemCustomerEnvironment key, which maps to a single environment entry rather
 * than an array as the benefit and material wrappers do. The getter may return null, and toString
 * embeds the entry's own toString.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

/**
 * RetailItemCustomerEnvironmentList POJO class
 *
 */
public class RetailItemCustomerEnvironmentList {

    @SerializedName("RetailItemCustomerEnvironment")
    private RetailItemCustomerEnvironment mRetailItemCustomerEnvironment;

    public RetailItemCustomerEnvironment getRetailItemCustomerEnvironment() {
        return mRetailItemCustomerEnvironment;
    }

    @Override
    public String toString() {
        return "RetailItemCustomerEnvironmentList [mRetailItemCustomerEnvironment="
                + mRetailItemCustomerEnvironment + "]";
    }
}
