/*
 * Singleton that loads ProductReviews for a ReviewDescriptor through ProductReviewsService and
 * publishes the outcome with notifyDataUpdated. Success, HTTP error and transport failure all
 * publish the same way. On the two failure paths the service substitutes an empty ProductReviews,
 * so observers receive empty data rather than an error.
 */
package com.selravik.product.reviews;

import android.util.Pair;

import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.product.reviews.model.ProductReviews;

public class ProductReviewsManager extends BaseRequestManager<ReviewDescriptor, ProductReviews> {
    /**
     * One callback serves every request. The descriptor carried in each result pair tells which
     * key the data belongs to.
     */
    private final NetworkItemCallback<Pair<ReviewDescriptor, ProductReviews>> mCallback = new NetworkItemCallback<Pair<ReviewDescriptor, ProductReviews>>() {
        @Override
        public void onSuccess(Pair<ReviewDescriptor, ProductReviews> resultPair, int code) {
            notifyDataUpdated(resultPair.first, resultPair.second);
        }

        @Override
        public void onRequestFailure(Pair<ReviewDescriptor, ProductReviews> resultPair, int code) {
            notifyDataUpdated(resultPair.first, resultPair.second);
        }

        @Override
        public void onFailure(Pair<ReviewDescriptor, ProductReviews> resultPair, Throwable t) {
            notifyDataUpdated(resultPair.first, resultPair.second);
        }
    };

    private ProductReviewsManager() { }

    public static ProductReviewsManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected void loadDataFromCloud(ReviewDescriptor key) {
        ProductReviewsService.getReviews(key, mCallback);
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class LazyHolder {
        private static final ProductReviewsManager INSTANCE = new ProductReviewsManager();
    }
}
