/*
 * Singleton request manager that supplies one ProductRating for each retail item. The base class
 * calls loadDataFromCloud with a key; ProductRatingsService then reports back through mCallback,
 * which hands the item and its rating to notifyDataUpdated.
 */
package com.selravik.product.ratings;

import android.util.Pair;

import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.product.ratings.model.ProductRating;

public class ProductRatingsManager extends BaseRequestManager<RetailItemCommunication, ProductRating> {

    public static ProductRatingsManager getInstance() {
        return ProductRatingsManager.ProductRatingsManagerLazyHolder.INSTANCE;
    }

    /**
     * The nested holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes creating the instance thread-safe.
     */
    private static class ProductRatingsManagerLazyHolder {

        public static final ProductRatingsManager INSTANCE = new ProductRatingsManager();
    }

    @Override
    protected void loadDataFromCloud(RetailItemCommunication key) {
        ProductRatingsService.getRatings(key, mCallback);
    }

    /**
     * All three outcomes notify listeners. On failure the service pairs the item with a new empty
     * ProductRating, so listeners receive a value rather than an error.
     */
    private final NetworkItemCallback<Pair<RetailItemCommunication, ProductRating>> mCallback = new NetworkItemCallback<Pair<RetailItemCommunication, ProductRating>>() {
        @Override
        public void onSuccess(Pair<RetailItemCommunication, ProductRating> productRating, int responseCode) {
            notifyDataUpdated(productRating.first, productRating.second);
        }

        @Override
        public void onRequestFailure(Pair<RetailItemCommunication, ProductRating> productRating, int responseCode) {
            notifyDataUpdated(productRating.first, productRating.second);
        }

        @Override
        public void onFailure(Pair<RetailItemCommunication, ProductRating> productRating, Throwable t) {
            notifyDataUpdated(productRating.first, productRating.second);
        }
    };

    /**
     * Private, so the lazy holder is the only place that creates an instance.
     */
    private ProductRatingsManager() {
        super();
    }
}
