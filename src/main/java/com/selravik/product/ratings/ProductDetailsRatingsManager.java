/*
 * Singleton request manager that loads rating summaries keyed by a product and its type. The base
 * class calls loadDataFromCloud, which hands the request to ProductDetailsRatingsService along
 * with one shared callback. Success, HTTP error and network failure are all reported the same way,
 * by passing the request and its summary to notifyDataUpdated.
 */
package com.selravik.product.ratings;

import android.util.Pair;

import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.product.ratings.model.ProductDetailsSummary;
import com.selravik.product.ratings.model.ProductWithType;

public class ProductDetailsRatingsManager extends BaseRequestManager<ProductWithType, ProductDetailsSummary> {


    private ProductDetailsRatingsManager() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once, with thread safety from class initialization.
     */
    private static class LazyHolder {
        private static final ProductDetailsRatingsManager INSTANCE = new ProductDetailsRatingsManager();
    }

    public static ProductDetailsRatingsManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected void loadDataFromCloud(ProductWithType request) {
        ProductDetailsRatingsService.getDetailsRatings(request, mCallback);
    }

    private final NetworkItemCallback<Pair<ProductWithType, ProductDetailsSummary>> mCallback = new NetworkItemCallback<Pair<ProductWithType, ProductDetailsSummary>>() {
        @Override
        public void onSuccess(Pair<ProductWithType, ProductDetailsSummary> result, int statusCode) {
            notifyDataUpdated(result.first, result.second);

        }

        @Override
        public void onRequestFailure(Pair<ProductWithType, ProductDetailsSummary> result, int statusCode) {
            // Failure results carry an empty ProductDetailsSummary built by the service, so they
            // reach notifyDataUpdated just like a success.
            notifyDataUpdated(result.first, result.second);
        }

        @Override
        public void onFailure(Pair<ProductWithType, ProductDetailsSummary> result, Throwable t) {
            notifyDataUpdated(result.first, result.second);
        }
    };
}
