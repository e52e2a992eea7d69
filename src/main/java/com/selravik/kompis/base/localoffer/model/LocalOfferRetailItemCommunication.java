/*
 * Extends RetailItemCommunication with the store offer sent alongside each item, read from the
 * StoreOffer key.
 */
package com.selravik.kompis.base.localoffer.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.Persistable;

import lombok.Getter;

public class LocalOfferRetailItemCommunication extends RetailItemCommunication implements Persistable {

    @Getter
    @SerializedName("StoreOffer")
    private StoreOffer mStoreOffer;
}
