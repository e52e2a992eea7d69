/*
 * Response of the store offer products request: the available filters, the item list from
 * RetailItemComm and the download time. The products service adds the store number and time, keeps
 * the object as its in-memory cache and persists a trimmed copy of it.
 */
package com.selravik.kompis.base.localoffer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.Persistable;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Local offer from response list.
 */
public class LocalOfferProductsResponse implements Persistable {

    @SerializedName("AvailableFilters")
    AvailableFilters mAvailableFilters;

    @Getter
    @Setter
    @SerializedName("RetailItemComm")
    List<LocalOfferRetailItemCommunication> mLocalOfferRICList;

    @Getter
    @Setter
    private String mStoreNo;

    /**
     * The products service sets this to the local clock after each download and checks it against
     * the 30-minute freshness limit.
     */
    @Getter
    @Setter
    @Expose
    @SerializedName("LastUpdateTime")
    private long mLastUpdatedTime;

    public LocalOfferProductsResponse() {

    }

    private void setAvailableFilters(AvailableFilters availableFilters) {
        mAvailableFilters = availableFilters;
    }

    public AvailableFilters getAvailableFilters() {
        return mAvailableFilters;
    }

    /**
     * Delegates to JavaUtil.safeValue with an empty list as the fallback for an unset list.
     */
    public List<LocalOfferRetailItemCommunication> getLocalOfferRICList() {
        return JavaUtil.safeValue(mLocalOfferRICList, Collections.<LocalOfferRetailItemCommunication>emptyList());
    }

    @Override
    public String getPersistableId() {
        // Same id for every instance, whatever the store number.
        return "LOCAL_OFFER_PRODUCTS";
    }

    /**
     * Shallow copy: it shares the filters object and the item list, so replacing the copy's list
     * leaves this instance's field as it was; a null list stays null.
     */
    public LocalOfferProductsResponse copy() {
        LocalOfferProductsResponse response = new LocalOfferProductsResponse();
        response.setAvailableFilters(mAvailableFilters);
        response.setStoreNo(mStoreNo);
        response.setLastUpdatedTime(mLastUpdatedTime);
        response.setLocalOfferRICList(mLocalOfferRICList);
        return response;
    }
}
