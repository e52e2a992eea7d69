/*
 * Holds the local offers of one store as read by Gson, together with fields the app sets itself.
 * mStoreNo and mLastUpdatedTime have no SerializedName, so Gson maps them under their field names,
 * and mComingFromCache is transient and never serialized. Persistable ties it to the fixed id
 * returned by getId.
 */
package com.selravik.shared.localoffer.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;
import com.selravik.baseNetwork.util.Persistable;

import java.util.ArrayList;
import java.util.List;

public class LocalOfferResponse extends BaseResponse implements Persistable {

    @SerializedName("AvailableFilters")
    AvailableFilters mAvailableFilters;
    @SerializedName("StoreOfferList")
    List<StoreOffer> mStoreOfferList;
    private long mLastUpdatedTime;
    private String mStoreNo;
    /** Set by the service when it answers from its cache instead of the network; not stored. */
    private transient boolean mComingFromCache;

    /**
     * Gson calls this no-arg constructor, so a response without StoreOfferList keeps this empty
     * list; an explicit JSON null still replaces it with null.
     */
    public LocalOfferResponse() {
        mStoreOfferList = new ArrayList<>();
    }

    public @Nullable
    List<StoreOffer> getStoreOfferList() {
        return mStoreOfferList;
    }

    public long getLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        this.mLastUpdatedTime = lastUpdatedTime;
    }

    @Override
    public String getId() {
        // Every instance returns this same id, whatever its store number.
        return "LOCAL_OFFER";
    }

    public @Nullable
    String getStoreNo() {
        return mStoreNo;
    }

    public void setStoreNo(String storeNo) {
        this.mStoreNo = storeNo;
    }

    public boolean isComingFromCache() {
        return mComingFromCache;
    }

    public void setComingFromCache(boolean comingFromCache) {
        mComingFromCache = comingFromCache;
    }
}
