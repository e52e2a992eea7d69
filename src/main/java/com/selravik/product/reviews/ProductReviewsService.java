/*
 * Turns a ReviewDescriptor plus the app's language and retail codes into an asynchronous Retrofit
 * reviews request. It maps the outcome onto one of three NetworkItemCallback methods, always
 * pairing the result with the originating descriptor. Failures carry a new, empty ProductReviews
 * instead of null, so callers can use the second element without a null check.
 */
package com.selravik.product.reviews;

import android.util.Pair;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.product.reviews.model.ProductReviews;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import timber.log.Timber;

class ProductReviewsService {

    interface ProductReviewsNetworkService {
        /**
         * The country and language codes form the path, and the descriptor's product string fills
         * articleNumber. Retrofit leaves out query parameters whose value is null, so unset
         * rating, locale or sort are not sent.
         */
        @GET("ratingsandreviews/v1/{cc}/{lc}/reviews/{articleNumber}")
        Call<ProductReviews> getReviews(@Path("cc") String shopId, @Path("lc") String langId,
                                        @Path("articleNumber") String articleNumbers, @Query("offset") Integer offset,
                                        @Query("limit") Integer limit, @Query("Rating") String rating,
                                        @Query("ContentLocale") String contentLocale, @Query("Sort") String sort);
    }

    private ProductReviewsService() { }

    static void getReviews(ReviewDescriptor reviewDescriptor, NetworkItemCallback<Pair<ReviewDescriptor, ProductReviews>> callback) {
        String langCultureCode = AppConfigManager.getInstance().getLanguageCode();
        String countryCode = AppConfigManager.getInstance().getRetailCode();

        Call<ProductReviews> call = RetrofitHelper.getRetrofit().create(
                ProductReviewsNetworkService.class).getReviews(countryCode, langCultureCode,
                reviewDescriptor.getProduct(), reviewDescriptor.getOffset(), reviewDescriptor.getLimit(),
                reviewDescriptor.getRating(), reviewDescriptor.getContentLocale(), reviewDescriptor.getSort());

        // Logs the full request URL, including the query string, before the call is queued.
        Timber.d("Enqueue url: %s", call.request().url());

        call.enqueue(new Callback<ProductReviews>() {
            @Override
            public void onResponse(Call<ProductReviews> call, Response<ProductReviews> response) {
                // A non-2xx status is reported as a request failure, with the status code and an
                // empty result.
                if (!response.isSuccessful()) {
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    callback.onRequestFailure(new Pair<>(reviewDescriptor, new ProductReviews()), response.code());
                    return;
                }

                ProductReviews result;

                // A 2xx code other than 200, such as 204, yields an empty ProductReviews and
                // ignores the body.
                if (response.code() != 200)
                    result = new ProductReviews();
                 else
                    result = response.body();

                // A 200 response with a null body is sent through this callback's own onFailure,
                // so the caller sees onFailure with an exception naming the descriptor.
                if(result != null)
                    callback.onSuccess(new Pair<>(reviewDescriptor, result), response.code());
                 else
                    onFailure(call, new Exception("No product rating returned for descriptor :" + reviewDescriptor.toString()));
            }

            @Override
            public void onFailure(Call<ProductReviews> call, Throwable t) {
                Timber.w(t, "Unable to get product ratings");
                callback.onFailure(new Pair<>(reviewDescriptor, new ProductReviews()), t);
            }
        });
    }
}
