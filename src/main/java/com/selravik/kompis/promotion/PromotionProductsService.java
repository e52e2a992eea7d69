/*
 * Fetches a range of new or popular catalog products over HTTP with Retrofit and reports the
 * outcome asynchronously through a NetworkCallback. Both entry points share one request method. It
 * reads the language and retail codes from AppConfigManager, rejects bad input locally with a 400
 * failure, and otherwise enqueues the endpoint that matches the flag. A 2xx response becomes a
 * non-null list for onSuccess, a non-2xx status goes to onRequestFailure, and an error before any
 * usable response goes to onFailure.
 */
package com.selravik.kompis.promotion;

import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import timber.log.Timber;

class PromotionProductsService {
    /**
     * Static-only holder, so it cannot be instantiated.
     */
    private PromotionProductsService() {
    }

    static void getNewProducts(int startingPosition, int lastPosition,
                               NetworkCallback<List<RetailItemCommunication>> callback) {
        doPromotionProductsRequest(startingPosition, lastPosition, callback, true);
    }

    static void getPopularProducts(int startingPosition, int lastPosition,
                                   NetworkCallback<List<RetailItemCommunication>> callback) {
        doPromotionProductsRequest(startingPosition, lastPosition, callback, false);
    }

    private static void doPromotionProductsRequest(int startingPosition, int lastPosition,
                                                   NetworkCallback<List<RetailItemCommunication>> callback,
                                                   boolean getNewProducts) {
        String languageCode = AppConfigManager.getInstance().getLanguageCode();
        String retailCode = AppConfigManager.getInstance().getRetailCode();
        // Input is checked before any network work. An inverted range such as from 10 to 5, or an
        // empty language or retail code, ends in onRequestFailure(400) on the caller's thread. An
        // equal pair such as 3 to 3 passes.
        if (lastPosition < startingPosition ||
                TextUtils.isEmpty(languageCode) || TextUtils.isEmpty(retailCode)) {
            Timber.e(new IllegalArgumentException(),
                    "Invalid request parameters: from: %d, to: %d, languageCode: %s," +
                            "retailCode: %s", startingPosition, lastPosition, languageCode, retailCode);
            callback.onRequestFailure(HttpURLConnection.HTTP_BAD_REQUEST);
            return;
        }

        // A new service proxy is created from RetrofitHelper's Retrofit instance on each request.
        PromotionNetworkService networkService =
                RetrofitHelper.getRetrofit().create(PromotionNetworkService.class);
        Call<List<RetailItemCommunication>> promotionProductRequestCall;
        if (getNewProducts) {
            // The retail code fills the {cc} path segment and the language code fills {lc}.
            promotionProductRequestCall =
                    networkService.getNewProducts(retailCode, languageCode, startingPosition, lastPosition);
        } else {
            promotionProductRequestCall =
                    networkService.getPopularProducts(retailCode, languageCode, startingPosition, lastPosition);
        }
        // request() only builds the HTTP request to read its URL; nothing is sent until enqueue.
        Timber.d("Enqueue url: %s", promotionProductRequestCall.request().url());
        promotionProductRequestCall.enqueue(new Callback<List<RetailItemCommunication>>() {
            @Override
            public void onResponse(Call<List<RetailItemCommunication>> call, Response<List<RetailItemCommunication>> response) {
                if (response.isSuccessful()) {
                    List<RetailItemCommunication> body;
                    // A 204 carries no body, so it becomes an empty list; any other 2xx status
                    // uses the converted body.
                    if (response.code() != HttpURLConnection.HTTP_NO_CONTENT) {
                        body = response.body();
                    } else {
                        body = Collections.emptyList();
                    }

                    // A null body on a 2xx status is logged and replaced, so onSuccess always
                    // receives a non-null list together with the real status code.
                    if (body == null) {
                        Timber.e("Response body from server is null, response code: %d",  response.code());
                        body = Collections.emptyList();
                    }
                    callback.onSuccess(body, response.code());
                } else {
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    // Non-2xx statuses such as 404 or 500 are passed on unchanged.
                    callback.onRequestFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<List<RetailItemCommunication>> call, Throwable t) {
                Timber.w(t, "Unable to get New SearchItem");
                // Retrofit calls this for I/O or conversion errors where no usable response
                // exists.
                callback.onFailure(t);
            }
        });
    }

    /**
     * The two endpoints take the same parameters and differ only in the last path segment; a
     * request for the first ten items sends indexFrom=0&indexTo=9.
     */
    interface PromotionNetworkService {
        @GET("catalog/v1/{cc}/{lc}/new")
        Call<List<RetailItemCommunication>> getNewProducts(@Path("cc") String countryCode,
                                                           @Path("lc") String languageCode,
                                                           @Query("indexFrom") int startingPosition,
                                                           @Query("indexTo") int lastPosition);

        @GET("catalog/v1/{cc}/{lc}/popular")
        Call<List<RetailItemCommunication>> getPopularProducts(@Path("cc") String countryCode,
                                                               @Path("lc") String languageCode,
                                                               @Query("indexFrom") int startingPosition,
                                                               @Query("indexTo") int lastPosition);
    }
}
