/*
 * Implements the store offers fetch with Retrofit and a 30-minute in-memory cache. A fresh cache
 * for the same store answers at once. Otherwise the request is queued, and a successful reply
 * replaces the cache, gets the store number and timestamp, is saved to disc and is passed to the
 * callback. A null callback is allowed on every path.
 */
package com.selravik.kompis.base.localoffer.service;

import android.content.Context;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.localoffer.model.LocalOfferResponse;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.util.ServiceCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

/**
 * Loads the local offers of a store from the stores API and caches them in {@link #mLocalOfferResponse}.
 */
class NwpLocalOfferAwsService extends NwpLocalOfferService {

	interface NwpLocalOffersNetworkService {
		/**
		 * Retail code and language code from AppConfigManager fill the cc and lc path segments.
		 */
		@GET("stores/v1/{cc}/{lc}/offers/{storeId}")
		Call<LocalOfferResponse> getLocalOffers(
                @Path("cc") String retailCode, @Path("lc") String languageCode, @Path("storeId") String storeId);
    }

	protected NwpLocalOfferAwsService(Context context) {
        super(context);
	}

	@Override
	public void getLocalStoreOffers(ServiceCallback<LocalOfferResponse> callback, final String storeId) {

		// Served from memory only for the same store and within 30 minutes; otherwise a new
		// request is sent.
		if ( isLocalOfferValid(storeId) == true) {
			if (callback != null){
				callback.callbackDone(mLocalOfferResponse, null);
			}
			return;
		}
		NwpLocalOffersNetworkService productService = RetrofitHelper.getRetrofit().create(NwpLocalOffersNetworkService.class);
		Call<LocalOfferResponse> call = productService.getLocalOffers(
                AppConfigManager.getInstance().getRetailCode(), AppConfigManager.getInstance().getLanguageCode(), storeId);
		Timber.d("Enqueue url: %s", call.request().url());
        call.enqueue(new Callback<LocalOfferResponse>() {
            @Override
            public void onResponse(Call<LocalOfferResponse> call, Response<LocalOfferResponse> response) {
                if (response.isSuccessful()) {
                	LocalOfferResponse finalResponse;
                	// Retrofit gives a null body for 204, so an empty response object is used
                	// instead.
                	if(response.code() == HttpURLConnection.HTTP_NO_CONTENT){
                		// No content: the store has no offers, so use an empty response
                		finalResponse = new LocalOfferResponse();
                	} else {
                		finalResponse = response.body();
                	}

                    // The cache is replaced before saving, so a failed save still leaves the new
                    // data in memory.
                    mLocalOfferResponse = finalResponse;

                    mStoreId = storeId;

                    // Sets the time on the object that is now cached, which starts the 30-minute
                    // validity window.
                    finalResponse.setLastUpdatedTime(System.currentTimeMillis());
                    finalResponse.setStoreNo(mStoreId);
                    try {
						saveLocalOfferResponse(mLocalOfferResponse);
					} catch (IOException e) {
						// A save failure is only logged; the callback still receives the
						// downloaded offers.
						Timber.e(e, "Unable to save local offer response");
					}

					if (callback != null){
						callback.callbackDone(mLocalOfferResponse, null);
					}
                } else {
                    // A non-2xx reply keeps the previous cache and reports the HTTP code through
                    // the callback.
                    Exception exception = new Exception("request failed, response code: " + response.code());
                    Timber.w(exception);
					if (callback != null) {
						callback.callbackDone(null, exception);
					}
                }
            }

            @Override
            public void onFailure(Call<LocalOfferResponse> call, Throwable t) {
                // Network or conversion failures are wrapped in an Exception; the cache is
                // unchanged.
                Timber.w(t, "Unable to get local offers");
				if (callback != null) {
					callback.callbackDone(null, new Exception(t));
				}
            }
        });
	}
}
