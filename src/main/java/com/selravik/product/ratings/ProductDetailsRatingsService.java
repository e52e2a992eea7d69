/*
 * Fetches the rating summary for one product through Retrofit and reports it to a callback, paired
 * with the original request. Country and language come from AppConfigManager, the product key is
 * formatted as "type,id", and the call runs asynchronously through enqueue. A successful response
 * with a body goes to onSuccess, a non-2xx response goes to onRequestFailure, and a transport
 * error or missing body goes to onFailure; the failure paths pass an empty summary instead of
 * null.
 */
package com.selravik.product.ratings;

import android.util.Pair;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.product.ratings.model.ProductDetailsSummary;
import com.selravik.product.ratings.model.ProductWithType;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

class ProductDetailsRatingsService {

    private ProductDetailsRatingsService() {
    }

    static void getDetailsRatings(final ProductWithType productWithType,
                                  final NetworkItemCallback<Pair<ProductWithType, ProductDetailsSummary>> callback) {
        String language = AppConfigManager.getInstance().getLanguageCode();
        String country = AppConfigManager.getInstance().getRetailCode();

        // Locale.US keeps the formatting independent of the device locale; for example, type "ART"
        // and id "123" give "ART,123".
        final String query = String.format(Locale.US, "%s,%s", productWithType.getProductType(), productWithType.getProductId());
        Call<ProductDetailsSummary> call = RetrofitHelper.getRetrofit().create(ProductDetailsRatingsNetworkService.class).getDetailsRatings(country, language, query);
        Timber.d("Enqueue url: %s", call.request().url());
        call.enqueue(new Callback<ProductDetailsSummary>() {
            @Override
            public void onResponse(Call<ProductDetailsSummary> call, Response<ProductDetailsSummary> response) {
                if (response.isSuccessful()) {
                    ProductDetailsSummary body;
                    // A 2xx other than 200, such as 204, gets an empty summary, so the body is
                    // read only from a 200 response.
                    if (response.code() != 200) {
                        body = new ProductDetailsSummary();
                    } else {
                        body = response.body();
                    }
                    if (body == null) {
                        final Exception exception = new Exception("No product detail ratings returned for: " + query);
                        // A 200 with a null body is routed into this anonymous callback's own
                        // onFailure, which hands an empty summary to callback.onFailure.
                        onFailure(call, exception);
                        Timber.e(exception);
                    } else {
                        callback.onSuccess(new Pair<>(productWithType, body), response.code());
                    }
                } else {
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    callback.onRequestFailure(new Pair<>(productWithType, new ProductDetailsSummary()), response.code());
                }
            }

            @Override
            public void onFailure(Call<ProductDetailsSummary> call, Throwable t) {
                Timber.w(t, "Unable to get product ratings");
                callback.onFailure(new Pair<>(productWithType, new ProductDetailsSummary()), t);
            }
        });
    }

    interface ProductDetailsRatingsNetworkService {
        /**
         * The path parameters follow the URL order: country code, then language code, then the
         * product key.
         */
        @GET("ratingsandreviews/v1/{cc}/{lc}/summary/{product}")
        Call<ProductDetailsSummary> getDetailsRatings(@Path("cc") String countryCode,
                                                      @Path("lc") String languageCode,
                                                      @Path("product") String product);
    }

}
