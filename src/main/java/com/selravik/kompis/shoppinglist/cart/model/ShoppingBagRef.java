/*
 * Gson-mapped summary of one bag in a list of bags: its id, customer id, name, item count as text
 * and the full BagDetail. ShoppingBags walks these entries, parsing the count and reading the
 * detail.
 */
package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Provides overview of a shopping list.
 */

public class ShoppingBagRef implements Serializable {

    @SerializedName("BagDetail")
    private BagDetail mBagDetail;

    @SerializedName("BagId")
    private String mBagId;

    @SerializedName("CustomerId")
    private String mCustomerId;

    @SerializedName("BagName")
    private String mBagName;

    /**
     * Kept as text; ShoppingBags parses it with Double.parseDouble, so "3.0" works, and a null or
     * non-numeric value makes that entry be skipped.
     */
    @SerializedName("NoOfItems")
    private String mNoOfItems;

    /**
     * Returns null when "BagDetail" is absent, even though it is not marked nullable; the callers
     * in ShoppingBags check for that.
     */
    public BagDetail getBagDetail() {
        return mBagDetail;
    }

    @Nullable
    public String getBagId() {
        return mBagId;
    }

    @Nullable
    public String getCustomerId() {
        return mCustomerId;
    }

    @Nullable
    public String getBagName() {
        return mBagName;
    }

    @Nullable
    public String getNoOfItems() {
        return mNoOfItems;
    }

    @Override
    public String toString() {
        return "ShoppingBagRef{" +
                "mBagDetail=" + mBagDetail +
                ", mBagId='" + mBagId + '\'' +
                ", mCustomerId='" + mCustomerId + '\'' +
                ", mBagName='" + mBagName + '\'' +
                ", mNoOfItems='" + mNoOfItems + '\'' +
                '}';
    }

}
