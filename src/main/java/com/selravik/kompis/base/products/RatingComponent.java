/*
 * Drives a rating row of views from ratings fetched through the shared ProductRatingsManager.
 * loadRating shows the row and registers the one mManagerCallback for an item. When data arrives,
 * the callback fills or hides the bar, the value text and the optional review count, and it keeps
 * the rating only if it is displayable. clearRating resets the views and cancels a pending
 * request, and mRatingsRequested keeps at most one request outstanding per component.
 */
package com.selravik.kompis.base.products;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.ratings.ProductRatingsManager;
import com.selravik.kompis.base.products.ratings.model.ProductRating;

import timber.log.Timber;

public class RatingComponent {

    private static final float LOWEST_ALLOWED_RATING = 0;


    private final LinearLayout mRatingLayout;
    private final RatingBar mRatingBar;
    private final TextView mRatingValue;
    @Nullable
    private final TextView mNumberReviews;
    /**
     * True from loadRating until data arrives or clearRating runs; while it is set, further
     * loadRating calls are ignored.
     */
    private boolean mRatingsRequested;
    @Nullable
    private ProductRating mProductRating;


    public RatingComponent(@NonNull final LinearLayout ratingLayout,
                           @NonNull final RatingBar ratingBar,
                           @NonNull final TextView ratingValue,
                           @Nullable final TextView numberReviews) {
            mRatingLayout = ratingLayout;
            mRatingBar = ratingBar;
            mRatingValue = ratingValue;
            mNumberReviews = numberReviews;
    }

    private final BaseRequestManager.ManagerCallback<ProductRating> mManagerCallback = new BaseRequestManager.ManagerCallback<ProductRating>() {
        @Override
        public void onDataChanged(@NonNull final ProductRating productRating) {
            mRatingsRequested = false;

            final float rating = productRating.getAverageOverallRating();
            final String displayValue = productRating.getDisplayValue();
            final int nbrReviews = productRating.getTotalReviewCount();

            Timber.d("refreshRating, rating: %s, nbrReviews: %s", rating, nbrReviews);

            // All three must hold. For example, a rating of 4.3 with 12 reviews and text "4.3"
            // shows the bar at 4.3, the value and "(12)". A zero count or empty text shows an
            // empty bar with the value and count hidden.
            final boolean hasRatings = rating > LOWEST_ALLOWED_RATING &&
                                 nbrReviews > LOWEST_ALLOWED_RATING &&
                                 !TextUtils.isEmpty(displayValue);

            mRatingBar.setRating(hasRatings ? rating : LOWEST_ALLOWED_RATING);
            if (hasRatings) {
                mRatingValue.setText(displayValue);
            }
            // The review count view is optional, so a layout without it still gets the bar and
            // value updated.
            if (mNumberReviews != null) {
                if (hasRatings) {

                    final String numberReviewFormatted = "(" + nbrReviews + ")";
                    mNumberReviews.setText(numberReviewFormatted);
                }
                mNumberReviews.setVisibility(hasRatings ? View.VISIBLE : View.GONE);
            }

            mRatingValue.setVisibility(hasRatings ? View.VISIBLE : View.GONE);
            // getProductRating therefore returns null whenever the views show no rating.
            mProductRating = hasRatings ? productRating : null;
        }
    };

    public void loadRating(@NonNull final RetailItemCommunication itemCommunication) {
        if(!mRatingsRequested) {
            mRatingLayout.setVisibility(View.VISIBLE);
            ProductRatingsManager.getInstance().request(mManagerCallback, itemCommunication);
            mRatingsRequested = true;
        }
    }
    public void clearRating() {
        mRatingValue.setVisibility(View.GONE);
        if (mNumberReviews != null) {
            mNumberReviews.setVisibility(View.GONE);
        }
        mRatingBar.setRating(0);
        // Only a request that is still outstanding is cancelled, and always with the same callback
        // instance that was registered.
        if(mRatingsRequested) {
            ProductRatingsManager.getInstance().cancel(mManagerCallback);
        }
        mRatingsRequested = false;
    }
    @Nullable
    public ProductRating getProductRating() {
        return mProductRating;
    }
}
