package com.selravik.kompis.base.campaign.service;

import android.text.TextUtils;

import com.selravik.kompis.base.campaign.model.CampaignResponse;
import com.selravik.kompis.base.util.ServiceCallback;

/**
 * Process-wide holder of the cached campaign response along with the store, country, language and
 * time it was fetched for.
 */
public abstract class CampaignService {

    private static CampaignService sInstance;

    protected CampaignResponse mCampaignResponse;
    protected long mLastUpdatedTime;
    protected String mStoreId = "";
    protected String mRetailCode = "";
    protected String mLangCode = "";

    // To prevent others doing direct initialization
    CampaignService() {}

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized CampaignService getInstance() {

        if (sInstance == null) {
            sInstance = new CampaignAwsService();
        }
        return sInstance;
    }

    public abstract void getAllCampaignsAsync(final ServiceCallback<CampaignResponse> callback, final String storeID);

    /**
     * Checks if the campaign is valid or not.<br>
     * The requirements for the caching to be valid are that this shall be within the refresh time
     * (2 hours) of the cached result <b>and</b> it should be a call on the same store, country and
     * language since last time.
     *
     * @param storeID - The current storeId.
     *
     * @return TRUE if we can use the cached result.
     */
    protected boolean isValidCampaign(final String storeID, final String retailCode, final String langCode) {
        // All must hold: a cached response, the same store ignoring case, a matching non-empty
        // country and language, and an age under 7200000 ms, which is 2 × 60 × 60 × 1000, or two
        // hours.
        return mCampaignResponse != null && mStoreId.equalsIgnoreCase(storeID) && isValidLanguageAndCountry(retailCode, langCode)
                && System.currentTimeMillis() - mLastUpdatedTime < 7200000L;
    }

    private boolean isValidLanguageAndCountry(final String retailCode, final String langCode) {
        // An empty country or language never matches, so such calls always bypass the cache.
        return !TextUtils.isEmpty(retailCode) && !TextUtils.isEmpty(langCode) && retailCode.equalsIgnoreCase(mRetailCode)
                && langCode.equalsIgnoreCase(mLangCode);
    }
}
