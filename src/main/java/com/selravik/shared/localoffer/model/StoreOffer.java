/*
 * Holds one store offer for an item as read by Gson: store number and name, item number and type,
 * offer and price types. It nests a DynamicStoreOffer, which leads through StorePriceList to the
 * RetailItemCommPrice entries.
 */
package com.selravik.shared.localoffer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreOffer implements Serializable {

    public static final String FAMILY = "FAMILY";
    private static final long serialVersionUID = 412158156737094219L;

    @SerializedName("StoreOfferCommunicationPriceType")
    private String mStoreOfferCommunicationPriceType;

    @SerializedName("StoreNo")
    private String mStoreNo;

    @SerializedName("StoreOfferType")
    private String mStoreOfferType;

    @SerializedName("ItemType")
    private String mItemType;

    @SerializedName("StoreName")
    private String mStoreName;

    @SerializedName("ItemNo")
    private String mItemNo;

    @SerializedName("DynamicStoreOffer")
    private DynamicStoreOffer mDynamicStoreOffer;

    /**
     * Gson calls this explicit no-arg constructor; since it sets nothing, each field stays null
     * unless its key is in the JSON.
     */
    public StoreOffer() {
    }

    public String getStoreOfferCommunicationPriceType() {
        return mStoreOfferCommunicationPriceType;
    }

    public String getStoreNo() {
        return mStoreNo;
    }

    public String getStoreOfferType() {
        return mStoreOfferType;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public String getItemNo() {
        return mItemNo;
    }

    /**
     * Null when the JSON has no DynamicStoreOffer key, so callers check before reading prices.
     */
    public DynamicStoreOffer getDynamicStoreOffer() {
        return mDynamicStoreOffer;
    }
}
