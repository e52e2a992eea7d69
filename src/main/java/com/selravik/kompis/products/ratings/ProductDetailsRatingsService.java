/*
 * Fetches the ratings summary for one product from a REST endpoint whose path is built from the
 * configured retail and language codes and a "type,id" product string. The call runs
 * asynchronously, and every outcome reaches the caller paired with the requested product. A 200
 * response passes its body to onSuccess and any other 2xx code passes an empty summary to it.
 * Non-2xx responses, network errors and a missing body each report a freshly created empty summary
 * through onRequestFailure or onFailure.
 */
package com.selravik.kompis.products.ratings;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.products.ratings.model.ProductDetailsSummary;
import com.selravik.kompis.products.ratings.model.ProductWithType;

import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

/**
 * Service class for product ratings
 */
class ProductDetailsRatingsService {

    /**
     * Private constructor; the class only offers static access.
     */
    private ProductDetailsRatingsService() {
    }

    /*
        retrieve a summary of the ratings for this product
     */
    static void getDetailsRatings(@NonNull ProductWithType pwt,
                                  @NonNull final NetworkItemCallback<Pair<ProductWithType,ProductDetailsSummary>> callback) {

        final String localeCode = AppConfigManager.getInstance().getLanguageCode();
        final String retailCode = AppConfigManager.getInstance().getRetailCode();
        // Joins type and id with a comma, for example type "ART" and id "10203" give "ART,10203",
        // which fills the {product} path segment.
        final String pwtString = String.format(Locale.US, "%s,%s", pwt.getProductType(), pwt.getProductId());

        // A Retrofit proxy for the endpoint interface is created on each call from the shared
        // Retrofit instance.
        final ProductDetailsRatingsNetworkService service =
                RetrofitHelper.getRetrofit().create(ProductDetailsRatingsNetworkService.class);

        Call<ProductDetailsSummary> call = service.getDetailsRatings(
                retailCode,
                localeCode,
                pwtString
        );

        Timber.d("Enqueue url: %s", call.request().url());
        call.enqueue(new Callback<ProductDetailsSummary>() {
            @Override
            public void onResponse(@NonNull Call<ProductDetailsSummary> call, @NonNull Response<ProductDetailsSummary> response) {
                // isSuccessful covers every 2xx code, so the switch below only separates 200 from
                // the other success codes.
                if (response.isSuccessful()) {
                    ProductDetailsSummary result = null;
                    switch (response.code()) {
                        case HttpsURLConnection.HTTP_OK:
                            result = response.body();
                            break;

                        // Any other 2xx code, such as 204, carries no usable body, so an empty
                        // summary is reported as a success instead.
                        default:
                            result = new ProductDetailsSummary();
                            break;
                    }

                    // A 200 with a null body is routed through this callback's own onFailure, so
                    // the caller gets onFailure with an empty summary rather than a null result.
                    if (result == null) {
                        Exception e = new Exception("No product detail ratings returned for: " + pwtString);
                        onFailure(call, e);
                        Timber.e(e);
                        return;
                    }

                    // has new data
                    callback.onSuccess(new Pair<>(pwt, result), response.code());
                } else {
                    // Non-2xx responses still hand the caller an empty summary, keeping the pair
                    // non-null for the manager.
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    callback.onRequestFailure(new Pair<>(pwt, new ProductDetailsSummary()), response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductDetailsSummary> call, @NonNull Throwable t) {
                Timber.w(t, "Unable to get product ratings");
                // Network or conversion errors are forwarded with the original throwable and an
                // empty summary.
                callback.onFailure(new Pair<>(pwt, new ProductDetailsSummary()), t);
            }
        });
    }

    /*
        The Retrofit Service that will do the calls for this aspect
     */
    interface ProductDetailsRatingsNetworkService {

        /**
         * cc receives the retail code, lc the language code and product the "type,id" string, in
         * that argument order.
         */
        @GET("v1/ratingsandreviews/{cc}/{lc}/summary/{product}")
        Call<ProductDetailsSummary> getDetailsRatings(
                @Path("cc") String cc,
                @Path("lc") String lc,
                @Path("product") String product
        );
    }
}
