package com.selravik.shared.campaign.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.campaign.model.CampaignList;
import com.selravik.baseNetwork.util.BaseResponse;

/**
 *
 * This class represents Campaign Response received from server.
 *
 */
public class CampaignResponse extends BaseResponse {

	@SerializedName("CampaignList")
	@Expose
	private CampaignList mCampaignList;

	/**
	 * The JSON key is "CountryCode", but the service overwrites this with the configured retail
	 * code after each fetch.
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
     * A primitive long, so it reads 0 when absent, and the services overwrite it with the local
     * clock at fetch time.
     */
    @Expose
    @SerializedName("LastUpdateTime")
    private long mLastUpdateTime;



    /**
     * Gets the retail code.
     *
     * @return Retail Code
     */
    @Nullable
    public String getRetailCode() {
        return mRetailCode;
    }

    /**
     * Sets the retail code.
     *
     * @param retailCode Retail Code
     */
    public void setRetailCode(@Nullable String retailCode) {
        this.mRetailCode = retailCode;
    }

    /**
     * Gets the language code.
     *
     * @return Language Code
     */
    @Nullable
    public String getLanguageCode() {
        return mLanguageCode;
    }

    /**
     * Sets the language code.
     *
     * @param languageCode Language Code
     */
    public void setLanguageCode(@Nullable String languageCode) {
        this.mLanguageCode = languageCode;
    }

    /**
     * Gets the store id.
     *
     * @return Store Id
     */
    @Nullable
    public String getStoreId() {
        return mStoreId;
    }

    /**
     * Sets the store id.
     *
     * @param storeId Store Id
     */
    public void setStoreId(@Nullable String storeId) {
        this.mStoreId = storeId;
    }

    /**
     * @return time stamp in milliseconds when campaigns were updated
     */
    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    /**
     * @param lastUpdateTime time stamp in milliseconds when campaigns were updated
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        mLastUpdateTime = lastUpdateTime;
    }

    @Nullable
	public CampaignList getCampaignList() {
		return mCampaignList;
	}

	/**
	 * Prints only the campaign list, so store, locale and timestamp are left out of logs.
	 */
	@Override
	public String toString() {
		return "CampaignResponse [mCampaignList=" + mCampaignList + "]";
	}

}
