/*
 * Immutable pairing of a quantity with the retail item it applies to; each one is a single entry
 * in a LocalRangeItemsHolder.
 */
package com.selravik.kompis.providers.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.io.Serializable;

public class LocalRangeItemHolder implements Serializable {

    @Expose
    @SerializedName("quantity")
    private final int mQuantity;

    /**
     * Gson maps this field to the JSON key retailItem, while the network LocalRangeItem reads the
     * key retailItemCommunication.
     */
    @Expose
    @SerializedName("retailItem")
    private final RetailItemCommunication mItemCommunication;

    public LocalRangeItemHolder(final int quantity, final RetailItemCommunication itemCommunication) {
        mQuantity = quantity;
        mItemCommunication = itemCommunication;
    }

    public RetailItemCommunication getItemCommunication() {
        return mItemCommunication;
    }

    public int getQuantity() {
        return mQuantity;
    }
}
