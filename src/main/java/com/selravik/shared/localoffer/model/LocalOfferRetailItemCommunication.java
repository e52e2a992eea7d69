package com.selravik.shared.localoffer.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.Persistable;
import com.selravik.shared.products.model.RetailItemCommunication;

/**
 * LocalOfferRetailItemCommunication class that extends {@link RetailItemCommunication} and contains
 * store offer obtained from local store.
 */
public class LocalOfferRetailItemCommunication extends RetailItemCommunication
        implements Persistable {

    /**
     * Carries the store-specific offer in addition to the inherited item data; it may be null.
     */
    @SerializedName("StoreOffer")
    private StoreOffer mStoreOffer;

    public StoreOffer getStoreOffer() {
        return mStoreOffer;
    }

}
