/*
 * Singleton that loads a product's ratings summary through ProductDetailsRatingsService and hands
 * each outcome to the base request manager. loadDataFromCloud starts the network call with one
 * shared callback, and success, HTTP failure and network failure all pass the requested product
 * and a summary to notifyDataUpdated, so listeners receive a summary in every outcome.
 */
package com.selravik.kompis.products.ratings;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.kompis.products.ratings.model.ProductDetailsSummary;
import com.selravik.kompis.products.ratings.model.ProductWithType;

/**
 * Manager for ratings and reviews for product details - total rating.
 */
public class ProductDetailsRatingsManager extends BaseRequestManager<ProductWithType, ProductDetailsSummary> {

    /**
     * Private so that the only instance is the one LazyHolder creates.
     */
    private ProductDetailsRatingsManager() {
    }

    public static ProductDetailsRatingsManager getInstance() {
        // The JVM initialises LazyHolder on the first call here, so the instance is built lazily
        // and exactly once even when several threads call at the same time.
        return LazyHolder.INSTANCE;
    }

    @Override
    protected void loadDataFromCloud(@NonNull final ProductWithType pwt) {
        ProductDetailsRatingsService.getDetailsRatings(pwt, mCallback);
    }

    /**
     * One callback serves every request; the product carried in data.first tells notifyDataUpdated
     * which request a result belongs to.
     */
    private final NetworkItemCallback<Pair<ProductWithType, ProductDetailsSummary>> mCallback = new NetworkItemCallback<Pair<ProductWithType, ProductDetailsSummary>>() {

        @Override
        public void onSuccess(@NonNull final Pair<ProductWithType, ProductDetailsSummary> data, int responseCode) {
            notifyDataUpdated(data.first /* pwt */, data.second /* result */);
        }

        @Override
        public void onRequestFailure(@NonNull Pair<ProductWithType, ProductDetailsSummary> data, int responseCode) {
            // On failure the service supplies an empty summary, so observers are still updated
            // rather than left waiting.
            notifyDataUpdated(data.first /* pwt */, data.second /* result */);
        }

        @Override
        public void onFailure(@NonNull Pair<ProductWithType, ProductDetailsSummary> data, @NonNull Throwable t) {
            notifyDataUpdated(data.first /* pwt */, data.second /* result */);
        }
    };

    private static class LazyHolder {
        private static final ProductDetailsRatingsManager INSTANCE = new ProductDetailsRatingsManager();
    }
}
