/*
 * Response of the store offers request: the offers of one store and the available filters, plus a
 * store number and download time that the service sets before caching and saving.
 */
package com.selravik.kompis.base.localoffer.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.Persistable;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Local offer from response list.
 */
public class LocalOfferResponse implements Persistable {

    @Getter
    @SerializedName("StoreOfferList")
    List<StoreOffer> mStoreOfferList;

    @SerializedName("AvailableFilters")
    AvailableFilters mAvailableFilters;

    @Getter
    @Setter
    private long mLastUpdatedTime;

    @Getter
    @Setter
    private String mStoreNo;

    /**
     * Starts with an empty list, so a response built here for an empty reply has no offers rather
     * than a null list.
     */
    public LocalOfferResponse() {
        mStoreOfferList = new ArrayList<>();
    }


    @Override
    public String getPersistableId() {
        return "LOCAL_OFFER";
    }
}
