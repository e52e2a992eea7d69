/*
 * Fetches the rating for one retail item over Retrofit and reports the result paired with that
 * item. getRatings checks the language code, retail code, item type and item number, builds the
 * product path segment and enqueues an asynchronous call. A response with a body on status 200
 * goes to onSuccess. Other 2xx statuses go to onSuccess with a new empty ProductRating. Non-2xx
 * responses, transport errors and a missing body are reported with a new empty ProductRating.
 */
package com.selravik.product.ratings;

import android.text.TextUtils;
import android.util.Pair;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.product.ratings.model.ProductRating;

import java.net.HttpURLConnection;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

class ProductRatingsService {

    private ProductRatingsService() {}

    static void getRatings(final RetailItemCommunication retailItemCommunication, final NetworkItemCallback<Pair<RetailItemCommunication, ProductRating>> callback) {
        String languageCode = AppConfigManager.getInstance().getLanguageCode();
        String retailCode = AppConfigManager.getInstance().getRetailCode();
        String itemType = retailItemCommunication.getItemType();
        String itemNo = retailItemCommunication.getItemNo();

        // If any value is null or empty, the error is logged and the method returns without
        // calling the callback, so the caller is never notified about this item.
        if (TextUtils.isEmpty(languageCode) || TextUtils.isEmpty(retailCode) || TextUtils.isEmpty(itemType) || TextUtils.isEmpty(itemNo)) {
            Timber.e(new IllegalArgumentException("Invalid request parameters for getRatings "), "Invalid request parameters: languageCode: %s, retailCode: %s,itemType: %s, itemNo: %s",
                    languageCode, retailCode, itemType, itemNo);
            return;
        }
        // productQuery is in the format "itemType,itemNo"
        final String productQuery = String.format(Locale.US, "%s,%s", itemType, itemNo);
        Retrofit retrofit = RetrofitHelper.getRetrofit();
        ProductRatingsNetworkService service = retrofit.create(ProductRatingsNetworkService.class);

        // The retail code fills the {cc} path segment and the language code fills {lc}. For item
        // type "T" and item number "123", the product segment is "T,123".
        Call<ProductRating> call = service.getRatings(retailCode, languageCode, productQuery);
        Timber.d("Enqueue url: %s", call.request().url());

        call.enqueue(new Callback<ProductRating>() {
            @Override
            public void onResponse(Call<ProductRating> call, Response<ProductRating> response) {
                // isSuccessful covers status codes 200 to 299; anything else is reported through
                // onRequestFailure together with the status code.
                if (!response.isSuccessful()) {
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    callback.onRequestFailure(new Pair<>(retailItemCommunication, new ProductRating()), response.code());
                    return;
                }
                final ProductRating result;
                // Only a 200 uses the response body; any other 2xx, such as 204, is reported as
                // success with a new empty ProductRating.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    result = new ProductRating();
                } else {
                    result = response.body();
                }
                // A 200 without a body is sent to this callback's own onFailure, so the caller
                // gets onFailure with an empty rating.
                if (result == null) {
                    onFailure(call, new Exception("No product rating returned for: " + productQuery));
                    return;
                }
                callback.onSuccess(new Pair<>(retailItemCommunication, result), response.code());
            }

            @Override
            public void onFailure(Call<ProductRating> call, Throwable t) {
                Timber.w(t, "Unable to get product ratings");
                callback.onFailure(new Pair<>(retailItemCommunication, new ProductRating()), t);
            }
        });
    }

    interface ProductRatingsNetworkService {
        @GET("ratingsandreviews/v1/{cc}/{lc}/ratings/{product}")
        Call<ProductRating> getRatings(@Path("cc") String countryCode, @Path("lc") String languageCode, @Path("product") String product);
    }
}
