/*
 * Supplies product reviews per ReviewDescriptor as a lazily created singleton on top of
 * BaseRequestManager. Loading calls ProductReviewsService with one shared callback, and every
 * outcome of that callback passes the descriptor and its reviews to notifyDataUpdated. On failures
 * those reviews are the empty ProductReviews the service builds.
 */
package com.selravik.kompis.products.reviews;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.network.NetworkItemCallback;
import com.selravik.kompis.products.reviews.model.ProductReviews;

public class ProductReviewsManager extends BaseRequestManager<ReviewDescriptor, ProductReviews> {

    public static ProductReviewsManager getInstance() {
        // LazyHolder is initialised only on the first call, and class initialisation runs once, so
        // each call returns the same instance.
        return LazyHolder.INSTANCE;
    }

    private ProductReviewsManager() { }

    private static class LazyHolder {
        private static final ProductReviewsManager INSTANCE = new ProductReviewsManager();
    }

    /**
     * One callback serves all requests; the descriptor inside each Pair tells which request a
     * result belongs to.
     */
    private final NetworkItemCallback<Pair<ReviewDescriptor, ProductReviews>> mCallback = new NetworkItemCallback<Pair<ReviewDescriptor, ProductReviews>>() {
        @Override
        public void onSuccess(@NonNull final Pair<ReviewDescriptor, ProductReviews> data, final int responseCode) {
            notifyDataUpdated(data.first, data.second);
        }

        @Override
        public void onRequestFailure(@NonNull final Pair<ReviewDescriptor, ProductReviews> data, final int responseCode) {
            // Failures are reported the same way as successes, with the empty reviews the service
            // supplies.
            notifyDataUpdated(data.first, data.second);
        }

        @Override
        public void onFailure(@NonNull final Pair<ReviewDescriptor, ProductReviews> data, @NonNull final Throwable error) {
            notifyDataUpdated(data.first, data.second);
        }
    };

    @Override
    protected void loadDataFromCloud(@NonNull final ReviewDescriptor descriptor) {
        ProductReviewsService.getReviews(descriptor, mCallback);
    }
}
