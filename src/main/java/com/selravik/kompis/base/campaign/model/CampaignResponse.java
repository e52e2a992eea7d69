/*
 * Top-level result of the campaign request, also used as the cached value. After a successful
 * response the service stamps the store, country, language and fetch time onto it through the
 * setters.
 */
package com.selravik.kompis.base.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignResponse {

    /**
     * Named retail code in Java but read from the JSON key "CountryCode"; the service overwrites
     * it with the code used for the request.
     */
    @Expose
    @SerializedName("CountryCode")
    private String mRetailCode;

    @Expose
    @SerializedName("LanguageCode")
    private String mLanguageCode;

    @Expose
    @SerializedName("StoreId")
    private String mStoreId;

    /**
     * Stays 0 when absent from the JSON; the service sets it to the wall-clock milliseconds at
     * which the reply arrived.
     */
    @Expose
    @SerializedName("LastUpdateTime")
    private long mLastUpdateTime;

    @Expose
    @SerializedName("CampaignList")
    private CampaignList mCampaignList;

    public String getRetailCode() {
        return mRetailCode;
    }

    public void setRetailCode(String retailCode) {
        this.mRetailCode = retailCode;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.mLanguageCode = languageCode;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.mLastUpdateTime = lastUpdateTime;
    }

    public CampaignList getCampaignList() {
        return mCampaignList;
    }

    @Override
    public String toString() {
        return "CampaignResponse [mCampaignList=" + mCampaignList + "]";
    }
}
