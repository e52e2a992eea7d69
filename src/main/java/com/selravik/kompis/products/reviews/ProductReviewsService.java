/*
 * Fetches one page of product reviews over Retrofit and converts the HTTP outcome into
 * NetworkItemCallback calls. getReviews fills the endpoint's path from app settings and the
 * descriptor's product and takes the query parameters from the descriptor. It then enqueues the
 * call and sorts the response into success, request failure or failure. Each callback receives the
 * descriptor paired with either the parsed body or a new empty ProductReviews.
 */
package com.selravik.kompis.products.reviews;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.products.reviews.model.ProductReviews;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import timber.log.Timber;

class ProductReviewsService {

    private ProductReviewsService() {}

    interface ProductReviewsNetworkService {
        /**
         * Retrofit leaves out query parameters whose value is null, so unset rating, locale or
         * sort are not sent. Offset and limit always have values because the descriptor returns
         * primitives.
         */
        @GET("v1/ratingsandreviews/{cc}/{lc}/reviews/{articleNumber}")
        Call<ProductReviews> getReviews(@Path("cc") String countryCode,
                                               @Path("lc") String languageCode,
                                               @Path("articleNumber") String product,
                                               @Query("offset") Integer offset,
                                               @Query("limit") Integer limit,
                                               @Query("Rating") String rating,
                                               @Query("ContentLocale") String contentLocale,
                                               @Query("Sort") String sort);
    }

    static void getReviews(@NonNull final ReviewDescriptor descriptor,
                           @NonNull final NetworkItemCallback<Pair<ReviewDescriptor, ProductReviews>> callback) {
        // The retail code fills the {cc} segment and the language code fills {lc}.
        final String languageCode = AppConfigManager.getInstance().getLanguageCode();
        final String retailCode = AppConfigManager.getInstance().getRetailCode();
        ProductReviewsNetworkService productRatingsNetworkService =
                RetrofitHelper.getRetrofit().create(ProductReviewsNetworkService.class);

        Call<ProductReviews> call = productRatingsNetworkService.getReviews(retailCode, languageCode, descriptor.getProduct(),
                descriptor.getOffset(), descriptor.getLimit(), descriptor.getRating(), descriptor.getContentLocale(), descriptor.getSort());

        // Logs the full URL, including the query, before the request is queued.
        Timber.d("Enqueue url: %s", call.request().url());
        call.enqueue(new Callback<ProductReviews>() {
            @Override
            public void onResponse(@NonNull Call<ProductReviews> call, @NonNull Response<ProductReviews> response) {
                // A non-2xx status counts as a request failure and carries an empty ProductReviews
                // along with the status code.
                if (!response.isSuccessful()) {
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    callback.onRequestFailure(new Pair<>(descriptor, new ProductReviews()), response.code());
                } else {
                    ProductReviews reviews;
                    // Only a 200 carries a body; any other success code, such as 204, reports
                    // success with empty reviews.
                    switch (response.code()) {
                        case HttpURLConnection.HTTP_OK:
                            reviews = response.body();
                            break;
                        default:
                            reviews = new ProductReviews();
                            break;
                    }
                    // Only a 200 with a missing body reaches here. It is sent to this callback's
                    // own onFailure, so the caller gets onFailure with empty reviews.
                    if (reviews == null) {
                        onFailure(call, new Exception("No product rating returned for descriptor :" + descriptor.toString()));
                    } else {
                        callback.onSuccess(new Pair<>(descriptor, reviews), response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductReviews> call, @NonNull Throwable t) {
                Timber.w(t, "Unable to get product ratings");
                // Network or conversion errors come here, and the caller still gets a non-null
                // ProductReviews.
                callback.onFailure(new Pair<>(descriptor, new ProductReviews()), t);
            }
        });
    }
}
