/*
 * Fetches a store's campaigns with a Retrofit REST call, and answers from the cache held in
 * CampaignService while that cache is still valid. getAllCampaignsAsync reads the retail and
 * language codes from AppConfigManager and checks the cache. On a miss it enqueues an asynchronous
 * GET, and its callback stores the new response, its keys and a timestamp in the inherited fields
 * before passing the response on.
 */
package com.selravik.shared.campaign.service;

import android.support.annotation.NonNull;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.campaign.model.CampaignResponse;
import com.selravik.shared.network.RetrofitHelper;
import com.selravik.shared.util.LocationUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

/**
 * Implementation of {@link CampaignService} that uses AWS REST API to get campaigns.
 */
class CampaignAwsService extends CampaignService {

    protected CampaignAwsService() {
    }

    @Override
    public void getAllCampaignsAsync(@NonNull final ServiceCallback<CampaignResponse> callback,
                                     final String storeID) {
        String retailCode = AppConfigManager.getInstance().getRetailCode();
        String langCode = AppConfigManager.getInstance().getLanguageCode();

        // A cache hit calls back at once on the caller's thread, with no network request.
        if (isValidCampaign(storeID, retailCode, langCode)) {
            callback.callbackDone(mCampaignResponse, null);
        } else {

            Retrofit retrofit = RetrofitHelper.getRetrofit();
            CampaignNetworkService service = retrofit.create(CampaignNetworkService.class);
            Call<CampaignResponse> call = service.getCampaigns(retailCode,
                    LocationUtil.getLanguageCode(),
                    storeID);

            // Final copies so the anonymous callback can capture the codes used for this request.
            final String finalRC = retailCode;
            final String finalLC = langCode;

            Timber.d("Enqueue url: %s", call.request().url());
            call.enqueue(new Callback<CampaignResponse>() {
                @Override
                public void onResponse(Call<CampaignResponse> call, Response<CampaignResponse> response) {
                    if (response.isSuccessful()) {
                        // 204 counts as a success code, so it is handled here: the callback gets
                        // null data and a null error, and the cache is left unchanged.
                        switch (response.code()) {
                            // No content
                            case 204:
                                callback.callbackDone(null, null);
                                break;

                            default:
                                CampaignResponse campaignResponse = response.body();
                                campaignResponse.setStoreId(storeID);
                                campaignResponse.setRetailCode(finalRC);
                                campaignResponse.setLanguageCode(finalLC);
                                // The same timestamp goes on the service, for the cache validity
                                // check, and on the response, for callers.
                                mLastUpdatedTime = System.currentTimeMillis();
                                campaignResponse.setLastUpdateTime(mLastUpdatedTime);
                                // The cache keys are set together with the response, so
                                // isValidCampaign checks later requests against the store and
                                // codes this data was fetched for.
                                mCampaignResponse = campaignResponse;
                                mStoreId = storeID;
                                mRetailCode = finalRC;
                                mLangCode = finalLC;
                                callback.callbackDone(campaignResponse, null);
                                break;
                        }
                    } else {
                        // A non-2xx status becomes an error that carries the code; any earlier
                        // cache stays in place.
                        final Exception error = new Exception("onRequestFailure, response code: "
                                + response.code());
                        Timber.w(error);
                        callback.callbackDone(null, error);
                    }
                }

                @Override
                public void onFailure(Call<CampaignResponse> call, Throwable throwable) {
                    Timber.w(throwable, "Unable to get campaigns");
                    // Any failure reported by Retrofit is wrapped in an Exception before it goes
                    // to the callback.
                    callback.callbackDone(null, new Exception(throwable));
                }
            });

        }
    }

    /**
     * Retrofit endpoint resolved against RetrofitHelper's base URL; with codes "se" and "sv" and
     * store "012", the path is v1/campaigns/se/sv/store/012.
     */
    interface CampaignNetworkService {
        @GET("v1/campaigns/{cc}/{lc}/store/{storeNumber}")
        Call<CampaignResponse> getCampaigns(@Path("cc") String countryCode,
                                            @Path("lc") String languageCode,
                                            @Path("storeNumber") String storeNumber);
    }
}
