/*
 * One entry of the bag reference list as read by Gson: summary fields for a bag plus the nested
 * BagDetail that holds the full bag.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

public class ShoppingBagRef {

    /**
     * May be null; ShoppingBags skips such a bag in both of its lookups.
     */
    @SerializedName("BagDetail")
    private BagDetail mBagDetail;

    @SerializedName("BagId")
    private String mBagId;

    @SerializedName("CustomerId")
    private String mCustomerId;

    @SerializedName("BagName")
    private String mBagName;

    /**
     * Kept as text; ShoppingBags parses it as a double and truncates it, and skips the bag when
     * the text is null, non-numeric or negative.
     */
    @SerializedName("NoOfItems")
    private String mNoOfItems;

    public BagDetail getBagDetail() {
        return mBagDetail;
    }

    public String getBagId() {
        return mBagId;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public String getBagName() {
        return mBagName;
    }

    public String getNoOfItems() {
        return mNoOfItems;
    }


    @Override
    public String toString() {
        return "ShoppingBagRef{" +
                "mBagDetail=" + mBagDetail +
                ", bagId='" + mBagId + '\'' +
                ", mCustomerId='" + mCustomerId + '\'' +
                ", bagName='" + mBagName + '\'' +
                ", mNoOfItems='" + mNoOfItems + '\'' +
                '}';
    }

}
