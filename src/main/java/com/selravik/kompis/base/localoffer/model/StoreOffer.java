/*
 * One offer of a store for one item as received from the API: price type, offer type, item type,
 * store and item identity, plus optional dynamic pricing. All fields are read-only through Lombok
 * getters.
 */
package com.selravik.kompis.base.localoffer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

/**
 * Store offer from response list.
 */
public class StoreOffer implements Serializable{

    private static final long serialVersionUID = 412158156737094219L;

    public static final String FAMILY = "FAMILY";

    @Getter
    @SerializedName("StoreOfferCommunicationPriceType")
    private String mStoreOfferCommunicationPriceType;

    @Getter
    @SerializedName("StoreNo")
    private String mStoreNo;

    @Getter
    @SerializedName("StoreOfferType")
    private String mStoreOfferType;

    @Getter
    @SerializedName("ItemType")
    private String mItemType;

    @Getter
    @SerializedName("StoreName")
    private String mStoreName;

    /**
     * NwpLocalOfferService matches this case-insensitively when looking up an offer, so it must
     * not be null there.
     */
    @Getter
    @SerializedName("ItemNo")
    private String mItemNo;

    @Getter
    @SerializedName("DynamicStoreOffer")
    private DynamicStoreOffer mDynamicStoreOffer;

}
