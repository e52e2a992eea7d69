package com.selravik.shared.localoffer.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;
import com.selravik.baseNetwork.util.Persistable;

import java.util.List;

/**
 * LocalOfferProductsResponse class that contains filters and product list for offers
 */
public class LocalOfferProductsResponse extends BaseResponse implements Persistable {

    @SerializedName("AvailableFilters")
    AvailableFilters mAvailableFilters;
    @SerializedName("RetailItemComm")
    List<LocalOfferRetailItemCommunication> mLocalOfferRICList;
    @Expose
    @SerializedName("LastUpdateTime")
    private long mLastUpdatedTime;
    private String mStoreNo;
    /** Set by the service when it answers from its cache instead of the network; not stored. */
    private transient boolean mComingFromCache;

    public boolean isComingFromCache() {
        return mComingFromCache;
    }

    public void setComingFromCache(boolean comingFromCache) {
        mComingFromCache = comingFromCache;
    }

    /**
     * Gets offer filters.
     *
     * @return The AvailableFilters. It may be null.
     */
    public @Nullable
    AvailableFilters getAvailableFilters() {
        return mAvailableFilters;
    }

    /**
     * Private because only copy() sets the filters outside deserialization.
     */
    private void setAvailableFilters(@Nullable final AvailableFilters availableFilters) {
        mAvailableFilters = availableFilters;
    }

    /**
     * Gets list of local offers.
     *
     * @return The localOfferRICList. It may be null.
     */
    public @Nullable
    List<LocalOfferRetailItemCommunication> getLocalOfferRICList() {
        return mLocalOfferRICList;
    }

    /**
     * Sets list of local offers.
     *
     * @param localOfferRICList local offers list to be set.
     */
    public void setLocalOfferRICList(
            @Nullable final List<LocalOfferRetailItemCommunication> localOfferRICList) {
        mLocalOfferRICList = localOfferRICList;
    }

    /**
     * Gets the store no corresponding to this response.
     *
     * @return the STORE no corresponding to this response.
     */
    public @Nullable
    String getStoreNo() {
        return mStoreNo;
    }

    /**
     * Sets the store no corresponding to this response.
     *
     * @param storeNo store number to be set.
     */
    public void setStoreNo(@Nullable final String storeNo) {
        mStoreNo = storeNo;
    }

    /**
     * Gets the last updated time of local offers.
     *
     * @return the last updated time of local offers.
     */
    public long getLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    /**
     * Sets the last updated time of local offers.
     *
     * @param lastUpdatedTime last updated time of local offers to be set.
     */
    public void setLastUpdatedTime(long lastUpdatedTime) {
        this.mLastUpdatedTime = lastUpdatedTime;
    }

    @Override
    public String getId() {
        // A fixed id, so every instance shares one persistence key no matter which store it holds.
        return "LOCAL_OFFER_PRODUCTS";
    }

    /**
     * Made a shallow copy of this instance.
     *
     * @return the new instance which is a shallow copy of this instance.
     */
    public LocalOfferProductsResponse copy() {
        LocalOfferProductsResponse copy = new LocalOfferProductsResponse();
        copy.setAvailableFilters(mAvailableFilters);
        copy.setStoreNo(mStoreNo);
        copy.setLastUpdatedTime(mLastUpdatedTime);
        copy.setLocalOfferRICList(mLocalOfferRICList);
        return copy;
    }
}
