/*
 * Wraps the store price list that Gson reads from the JSON key StorePriceList for a store offer.
 */
package com.selravik.shared.localoffer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DynamicStoreOffer implements Serializable {

    private static final long serialVersionUID = 412158142737094219L;

    @SerializedName("StorePriceList")
    private StorePriceList mStorePriceList;

    /**
     * @return The StorePriceList
     */
    public StorePriceList getStorePriceList() {
        return mStorePriceList;
    }
}
