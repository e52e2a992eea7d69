/*
 * Gson model of one local-range entry: a retail item plus a quantity held as a string. setQuantity
 * turns an int into its decimal text, so 4 becomes "4". getQuantity returns the raw field, which
 * LocalRangeItems.toLocalRangeViewItems checks and parses back to an int.
 */
package com.selravik.kompis.providers.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.io.Serializable;

public class LocalRangeItem implements Serializable {

    @Expose
    @SerializedName("retailItemCommunication")
    private RetailItemCommunication mRetailItemCommunication;

    @Expose
    @SerializedName("quantity")
    private String mQuantity;

    RetailItemCommunication getRetailItemCommunication() {
        return mRetailItemCommunication;
    }

    void setRetailItemCommunication(RetailItemCommunication retailItemCommunication) {
        mRetailItemCommunication = retailItemCommunication;
    }

    String getQuantity() {
        return mQuantity;
    }

    void setQuantity(int quantity) {
        mQuantity = Integer.toString(quantity);
    }
}
