/*
 * Gets a store's local offers through a Retrofit GET, or answers from the cache inherited from its
 * base class. The cache check runs on the calling thread and answers at once. On a miss the
 * request is enqueued, and the response handler updates the shared cached response and store,
 * persists the response and then calls the optional callback.
 */
package com.selravik.shared.localoffer.service;

import android.content.Context;
import android.support.annotation.Nullable;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.localoffer.model.LocalOfferResponse;
import com.selravik.shared.network.RetrofitHelper;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

class NwpLocalOfferAwsService extends NwpLocalOfferService {

    protected NwpLocalOfferAwsService(Context context) {
        super(context);
    }

    @Override
    public void getLocalStoreOffers(@Nullable final ServiceCallback<LocalOfferResponse> callback, final String storeId) {
        // A cache hit calls back on the caller's thread, before this method returns.
        if (isLocalOfferValid(storeId)) {
            mLocalOfferResponse.setComingFromCache(true);
            if (callback != null) {
                callback.callbackDone(mLocalOfferResponse, null);
            }

        } else {
            Retrofit retrofit = RetrofitHelper.getRetrofit();
            NwpLocalOffersNetworkService service = retrofit.create(NwpLocalOffersNetworkService.class);
            // Path segments come from the app config's retail and language codes plus the store
            // id.
            Call<LocalOfferResponse> call = service.getLocalOffers(AppConfigManager.getInstance().getRetailCode(),
                    AppConfigManager.getInstance().getLanguageCode(),
                    storeId);
            // request() only builds the request for logging; enqueue sends it.
            Timber.d("Enqueue url: %s", call.request().url());
            call.enqueue(new Callback<LocalOfferResponse>() {
                @Override
                public void onResponse(Call<LocalOfferResponse> call, Response<LocalOfferResponse> response) {
                    if (response.isSuccessful()) {
                        LocalOfferResponse localOfferResponse;
                        switch (response.code()) {
                            // A 204 has no body, so an empty response is cached in its place. It
                            // is stamped like any other, so a store with no offers is not asked
                            // again for 30 minutes.
                            case HttpURLConnection.HTTP_NO_CONTENT:
                                localOfferResponse = new LocalOfferResponse();
                                break;
                            default:
                                // Other success codes use the parsed body.
                                localOfferResponse = response.body();
                        }
                        mLocalOfferResponse = localOfferResponse;
                        mStoreId = storeId;

                        localOfferResponse.setLastUpdatedTime(System.currentTimeMillis());
                        localOfferResponse.setStoreNo(mStoreId);
                        try {
                            // A failed save is only logged; the in-memory cache and the callback
                            // still get the fresh data.
                            saveLocalOfferResponse(mLocalOfferResponse);
                        } catch (IOException e) {
                            // not necessary to throw here
                            Timber.e(e, "Unable to save local offer response");
                        }

                        if (callback != null) {
                            callback.callbackDone(mLocalOfferResponse, null);
                        }

                    } else {
                        // Non-success codes leave the existing cache untouched.
                        Exception exception = new Exception("request failed, response code: " + response.code());
                        Timber.w(exception);

                        if (callback != null) {
                            callback.callbackDone(null, exception);
                        }
                    }
                }

                @Override
                public void onFailure(Call<LocalOfferResponse> call, Throwable t) {
                    Timber.w(t, "Unable to get local offers");
                    if (callback != null) {
                        // The throwable is wrapped so the callback receives an Exception.
                        callback.callbackDone(null, new Exception(t));
                    }
                }
            });
        }
    }

    /**
     * NwpLocalOffersNetworkService APIs.
     */
    interface NwpLocalOffersNetworkService {
        /**
         * Example: country and language codes from config plus store 123 fill in as
         * v1/stores/{cc}/{lc}/offers/123/.
         */
        @GET("v1/stores/{cc}/{lc}/offers/{storeNumber}/")
        Call<LocalOfferResponse> getLocalOffers(@Path("cc") String countryCode,
                                                @Path("lc") String languageCode,
                                                @Path("storeNumber") String storeNumber);
    }
}
