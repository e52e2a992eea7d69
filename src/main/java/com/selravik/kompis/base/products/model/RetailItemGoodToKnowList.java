/*
 * Gson-mapped wrapper for the good-to-know entries under the "RetailItemGoodToKnow" key, giving
 * callers a list that is never null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Model class RetailItemGoodToKnowList.java
 */
public class RetailItemGoodToKnowList implements Serializable {
    @SerializedName("RetailItemGoodToKnow")
    private List<RetailItemGoodToKnow> mRetailItemGoodToKnow;

    public List<RetailItemGoodToKnow> getRetailItemGoodToKnow() {
        // An absent key gives the shared immutable empty list, so callers can loop without a null
        // check but must not add to or remove from the result.
        return mRetailItemGoodToKnow == null ? Collections.<RetailItemGoodToKnow>emptyList() : mRetailItemGoodToKnow;
    }

    @Override
    public String toString() {
        return "RetailItemGoodToKnowList [mRetailItemGoodToKnow="
                + mRetailItemGoodToKnow + "]";
    }

}
