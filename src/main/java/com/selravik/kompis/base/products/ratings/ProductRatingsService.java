/*
 * Fetches one product's rating over Retrofit and reports the result through a NetworkItemCallback
 * whose payload pairs the request item with a rating. getRatings reads the language and retail
 * codes from the app config and validates them along with the item's type and number. It then
 * builds the "type,number" path segment and enqueues the call. The anonymous Retrofit callback
 * turns the response into one of three callback outcomes, and every path that reaches the network
 * ends in exactly one callback call.
 */
package com.selravik.kompis.base.products.ratings;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.ratings.model.ProductRating;

import java.net.HttpURLConnection;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

/*package-private*/
class ProductRatingsService {

    private ProductRatingsService() {
        // empty
    }

    static void getRatings(@NonNull final RetailItemCommunication retailItemCommunication,
                           @NonNull final NetworkItemCallback<Pair<RetailItemCommunication, ProductRating>> callback) {
        final String languageCode = AppConfigManager.getInstance().getLanguageCode();
        final String retailCode = AppConfigManager.getInstance().getRetailCode();
        final String itemType = retailItemCommunication.getItemType();
        final String itemNo = retailItemCommunication.getItemNo();
        // If any of the four values is null or empty, the call is not made and the method returns
        // after logging, without invoking the callback.
        if (TextUtils.isEmpty(languageCode)
                || TextUtils.isEmpty(retailCode)
                || TextUtils.isEmpty(itemType)
                || TextUtils.isEmpty(itemNo)) {
            Timber.e(new IllegalArgumentException("Invalid request parameters for getRatings "),
                    "Invalid request parameters: languageCode: %s, retailCode: %s," +
                            "itemType: %s, itemNo: %s",
                    languageCode, retailCode, itemType, itemNo);

            return;
        }
        // Locale.US keeps the format independent of the device locale; e.g. type "ART" and number
        // "123" give the segment "ART,123".
        final String productQuery = String.format(Locale.US, "%s,%s", itemType, itemNo);

        final ProductRatingsNetworkService networkService =
                RetrofitHelper.getRetrofit().create(ProductRatingsNetworkService.class);

        final Call<ProductRating> call = networkService.getRatings(retailCode, languageCode, productQuery);
        Timber.d("Enqueue url: %s", call.request().url());
        call.enqueue(new Callback<ProductRating>() {
            @Override
            public void onResponse(@NonNull final Call<ProductRating> call,
                                   @NonNull final Response<ProductRating> response) {
                // Non-2xx statuses report onRequestFailure with the HTTP code and a freshly
                // constructed ProductRating in place of a body.
                if (!response.isSuccessful()) {
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    callback.onRequestFailure(new Pair<>(retailItemCommunication, new ProductRating()), response.code());
                } else {
                    final ProductRating productRating;
                    // Only 200 uses the parsed body; any other 2xx status, e.g. 204, reports
                    // success with a freshly constructed ProductRating.
                    switch (response.code()) {
                        case HttpURLConnection.HTTP_OK:
                            productRating = response.body();
                            break;

                        default:
                            productRating = new ProductRating();
                    }

                    // A 200 without a body is routed through this callback's own onFailure, so the
                    // caller sees onFailure with a freshly constructed rating and the created
                    // exception.
                    if (productRating == null) {
                        final Exception e = new Exception("No product rating returned for: " + productQuery);
                        onFailure(call, e);
                    } else {
                        callback.onSuccess(new Pair<>(retailItemCommunication, productRating), response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull final Call<ProductRating> call, @NonNull final Throwable t) {
                Timber.w(t, "Unable to get product ratings");
                callback.onFailure(new Pair<>(retailItemCommunication, new ProductRating()), t);
            }
        });
    }

    /**
     * Retrofit interface bound to the base URL from RetrofitHelper; the retail code fills the
     * country segment.
     */
    interface ProductRatingsNetworkService {

        /**
         * Get the product rating for a product given as "itemType,itemNo".
         * <p>
         * {@code GET}: cc/lc/ratings/itemType,itemNo
         *
         * @return the product rating.
         */
        @NonNull
        @GET("v1/ratingsandreviews/{cc}/{lc}/ratings/{product}")
        Call<ProductRating> getRatings(@NonNull @Path("cc") final String countryCode,
                @NonNull @Path("lc") final String languageCode,
                @NonNull @Path("product") final String product);

    }

}
