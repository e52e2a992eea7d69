/*
 * Picks the campaign back end as a process-wide singleton and holds the response cache its
 * subclasses share. getInstance picks the REST implementation when a back-end URL is configured
 * and the other one when it is empty. It replaces the instance whenever that choice changes, and
 * the new object starts with an empty cache. Subclasses fill the protected fields after a fetch,
 * and isValidCampaign reads them before the next one.
 */
package com.selravik.shared.campaign.service;

import android.content.Context;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.campaign.model.CampaignResponse;

public abstract class CampaignService {

    private static CampaignService sInstance;

    protected String mStoreId = "";

    protected CampaignResponse mCampaignResponse;

    protected long mLastUpdatedTime;

    protected String mRetailCode = "";

    protected String mLangCode = "";

    CampaignService(){
    }

    /**
     * Gets instance of {@link com.selravik.shared.campaign.service.CampaignService} class.
     * Depending on back end url it creates the corresponding instance.
     *
     * @return instance of {@link com.selravik.shared.campaign.service.CampaignService}
     */
    public synchronized static CampaignService i(Context context) {
        // The context argument is ignored; this only delegates to getInstance.
        return getInstance();
    }

    public synchronized static CampaignService getInstance() {

        boolean isWorklight = TextUtils.isEmpty(AppConfigManager.getInstance().getBackEndUrl());

        if (isWorklight) {
            if (!(sInstance instanceof CampaignWorklightService)) {
                sInstance = new CampaignWorklightService();
            }
        } else {
            if (!(sInstance instanceof CampaignAwsService)) {
                sInstance = new CampaignAwsService();
            }
        }

        return sInstance;
    }

    /**
     * Gets all campaigns asynchronously.
     *
     * @param storeId  Store id
     */
    public abstract void getAllCampaignsAsync(@NonNull final ServiceCallback<CampaignResponse> callback,
                                              final String storeId);

    // Cached campaigns are valid for two hours
    protected boolean isValidCampaign(String storeId, @Nullable String retailCode, @Nullable String langCode) {
        // A hit needs a cached response, the same store id ignoring case, matching non-empty codes
        // and an age under 7,200,000 ms. For example, data fetched 90 minutes ago is 5,400,000 ms
        // old and is reused.
        return mCampaignResponse != null && mStoreId.equalsIgnoreCase(storeId)
                && isValidLanguageAndCountry(retailCode, langCode)
                && (System.currentTimeMillis() - mLastUpdatedTime) < 7200000L;
    }


    /**
     * The empty checks come first, so null codes fail before equalsIgnoreCase is called on them.
     */
    private boolean isValidLanguageAndCountry(@Nullable String retailCode, @Nullable String langCode) {
        return !TextUtils.isEmpty(retailCode) && !TextUtils.isEmpty(langCode)
                && retailCode.equalsIgnoreCase(mRetailCode) && langCode.equalsIgnoreCase(mLangCode);
    }

}
