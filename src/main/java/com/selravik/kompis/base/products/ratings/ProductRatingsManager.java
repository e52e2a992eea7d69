/*
 * Singleton request manager for product ratings, keyed by the item communication.
 * loadDataFromCloud passes the key to ProductRatingsService together with one shared callback.
 * Every outcome (success, error status or thrown failure) is forwarded unchanged to
 * notifyDataUpdated with the key and the rating from the pair.
 */
package com.selravik.kompis.base.products.ratings;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.ratings.model.ProductRating;

public class ProductRatingsManager extends BaseRequestManager<RetailItemCommunication, ProductRating> {


    /**
     * The holder class is initialised on the first getInstance call, which the JVM makes
     * thread-safe, so the single instance is created lazily without locking.
     */
    private static class LazyHolder {
        private static final ProductRatingsManager INSTANCE = new ProductRatingsManager();
    }

    private ProductRatingsManager(){}

    public static ProductRatingsManager getInstance() {
        return LazyHolder.INSTANCE;
    }


    private final NetworkItemCallback<Pair<RetailItemCommunication, ProductRating>> mCallback =
            new NetworkItemCallback<Pair<RetailItemCommunication, ProductRating>>() {

        @Override
        public void onSuccess(@NonNull Pair<RetailItemCommunication, ProductRating> data, int httpStatus) {
            notifyDataUpdated(data.first, data.second);
        }

        // Failure paths carry a freshly constructed ProductRating from the service, so they are
        // reported through the same call as success.
        @Override
        public void onRequestFailure(@NonNull Pair<RetailItemCommunication, ProductRating> data, int httpStatus) {
            notifyDataUpdated(data.first, data.second);
        }

        @Override
        public void onFailure(@NonNull Pair<RetailItemCommunication, ProductRating> data, @NonNull Throwable t) {
            notifyDataUpdated(data.first, data.second);
        }
    };

    @Override
    protected void loadDataFromCloud(@NonNull final RetailItemCommunication ric) {
        ProductRatingsService.getRatings(ric, mCallback);
    }


}
