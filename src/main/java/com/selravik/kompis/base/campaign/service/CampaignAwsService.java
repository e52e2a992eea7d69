/*
 * Fetches a store's campaigns for the configured country and language over Retrofit, reusing the
 * response cached in the base class while the base check accepts it. A cache hit calls back at
 * once on the calling thread; otherwise the callback runs when Retrofit delivers the result.
 * Cached fields change only after a successful reply that is not 204.
 */
package com.selravik.kompis.base.campaign.service;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.campaign.model.CampaignResponse;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.util.ServiceCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

class CampaignAwsService extends CampaignService {

    interface CampaignNetworkService {

        /**
         * For example, getCampaigns("SE", "sv", "42") requests stores/v1/SE/sv/campaigns/42
         * relative to the Retrofit base URL.
         */
        @GET("stores/v1/{cc}/{lc}/campaigns/{storeId}")
        Call<CampaignResponse> getCampaigns(@Path("cc") String countryCode, @Path("lc") String languageCode,
                                            @Path("storeId") String storeId);
    }

    // To prevent others doing direct initialization
    protected CampaignAwsService() {

    }

    @Override
    public void getAllCampaignsAsync(final ServiceCallback<CampaignResponse> callback, final String storeID) {

        final String retailCode = AppConfigManager.getInstance().getRetailCode();
        final String langCode = AppConfigManager.getInstance().getLanguageCode();

        // Hits only when a response is cached for the same store, the country and language are
        // non-empty and match, all compared ignoring case, and the response is under two hours
        // old.
        if (isValidCampaign(storeID, retailCode, langCode)) {
            callback.callbackDone(mCampaignResponse, null);
            return;
        }

        // A new service proxy is created from the shared Retrofit instance on every uncached
        // request.
        final Call<CampaignResponse> call =
                RetrofitHelper.getRetrofit().create(CampaignNetworkService.class).getCampaigns(retailCode, langCode, storeID);
        // The store id, country, language and response are stored only after the request succeeds.
        Timber.d("Enqueue url: %s", call.request().url());
        call.enqueue(new Callback<CampaignResponse>() {
            @Override
            public void onResponse(Call<CampaignResponse> call, Response<CampaignResponse> response) {
                if (response.isSuccessful()) {
                    // HTTP 204 No Content carries no body, so the caller gets null data with no
                    // error and the older cache stays.
                    if (response.code() != 204) {
                        final CampaignResponse campaignResponse = response.body();
                        campaignResponse.setStoreId(storeID);
                        campaignResponse.setRetailCode(retailCode);
                        campaignResponse.setLanguageCode(langCode);
                        // Cache age counts from when the reply arrived, not from when the request
                        // was sent.
                        mLastUpdatedTime = System.currentTimeMillis();
                        campaignResponse.setLastUpdateTime(mLastUpdatedTime);
                        mCampaignResponse = campaignResponse;
                        mStoreId = storeID;
                        mRetailCode = retailCode;
                        mLangCode = langCode;
                        callback.callbackDone(campaignResponse, null);
                    } else {
                        callback.callbackDone(null, null);
                    }
                } else {
                    // A non-2xx reply such as 500 becomes an Exception with the message
                    // "onRequestFailure, response code: 500".
                    final Exception exception = new Exception("onRequestFailure, response code: " + response.code());
                    Timber.w(exception);
                    callback.callbackDone(null, exception);
                }
            }

            @Override
            public void onFailure(Call<CampaignResponse> call, Throwable t) {
                Timber.w(t, "Unable to get campaigns");
                callback.callbackDone(null, new Exception(t));
            }
        });
    }
}
