/*
 * Drives a rating row made of a star bar, a value text and an optional review count. loadRating
 * makes the layout visible and asks the ProductRatingsManager singleton for the product's rating,
 * with at most one request pending. The callback either fills the views or hides the texts and
 * zeroes the bar when the rating is unusable. clearRating resets the views and cancels a pending
 * request, so the component can be reused for another product.
 */
package com.selravik.product;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.product.ratings.ProductRatingsManager;
import com.selravik.product.ratings.model.ProductRating;

import timber.log.Timber;

/**
 * Class for managing the rating, containing components for setting values, requesting the rating and updating the rating
 */
public class RatingComponent {

    private final LinearLayout mRatingLayout;
    private final RatingBar    mRatingBar;
    private final TextView     mRatingValue;

    /**
     * Both the average rating and the review count must exceed this value for a rating to be
     * shown.
     */
    private final static float LOWEST_ALLOWED_RATING   = 0f;
    private final        TextView mNumberReviews;

    private ProductRating mProductRating;
    /**
     * True from loadRating until the callback arrives or clearRating runs; it blocks duplicate
     * requests.
     */
    private boolean       mRatingsRequested;

    /**
     *  Listener to catch the rating; will update the UI and mProductRating if a valid rating is available
     */
    private final BaseRequestManager.ManagerCallback<ProductRating> mManagerCallback = new BaseRequestManager.ManagerCallback<ProductRating>() {
        @Override
        public void onDataChanged(final ProductRating data) {
            // Cleared first so that a later loadRating can send a new request.
            mRatingsRequested = false;
            final float rating = data.getAverageOverallRating();
            final String ratingText = data.getDisplayValue();
            final int nbrReviews = data.getTotalReviewCount();

            Timber.d("refreshRating, rating: %s, nbrReviews: %s", rating, nbrReviews);
            // Example: rating 4.2 with 15 reviews and a non-empty display text is shown; 0 reviews
            // or an empty text sets the bar to 0 and hides both texts.
            boolean shouldUpdateView = rating > LOWEST_ALLOWED_RATING && nbrReviews > LOWEST_ALLOWED_RATING && !TextUtils.isEmpty(ratingText);
            mRatingBar.setRating(!shouldUpdateView ? LOWEST_ALLOWED_RATING : rating);
            if (shouldUpdateView) {
                mRatingValue.setText(ratingText);
            }

            if (mNumberReviews != null) {
                if (shouldUpdateView) {
                    // The count is shown in parentheses, e.g. 15 becomes "(15)".
                    final String numberReviewsText = "(" + nbrReviews + ")";
                    mNumberReviews.setText(numberReviewsText);
                }
                mNumberReviews.setVisibility(shouldUpdateView ? View.VISIBLE : View.GONE);
            }

            mRatingValue.setVisibility(!shouldUpdateView ? View.GONE : View.VISIBLE);
            // Only a displayed rating is kept; after an unusable one getProductRating returns
            // null.
            mProductRating = !shouldUpdateView ? null : data;
        }
    };

    public RatingComponent(@NonNull final LinearLayout ratingLayout, @NonNull final RatingBar ratingBar, @NonNull final TextView ratingValue, @Nullable final TextView numberReviews) {
        mRatingLayout = ratingLayout;
        mRatingBar = ratingBar;
        mRatingValue = ratingValue;
        mNumberReviews = numberReviews;
    }

    public void loadRating(final RetailItemCommunication product) {
        // Calls while a request is pending are ignored, even for a different product.
        if (!mRatingsRequested) {
            mRatingLayout.setVisibility(View.VISIBLE);
            ProductRatingsManager.getInstance().request(mManagerCallback, product);
            mRatingsRequested = true;
        }
    }

    public void clearRating() {
        mRatingValue.setVisibility(View.GONE);
        if (mNumberReviews != null) {
            mNumberReviews.setVisibility(View.GONE);
        }
        // The layout itself stays visible; only the texts are hidden and the bar is zeroed.
        mRatingBar.setRating(0f);

        if (mRatingsRequested) {
            // Cancels only when a request is outstanding, so the manager never receives a cancel
            // for a callback it isn't holding.
            ProductRatingsManager.getInstance().cancel(mManagerCallback);
        }
        mRatingsRequested = false;
    }

    /**
     * Null until a usable rating arrives; clearRating does not reset it.
     */
    public ProductRating getProductRating() {
        return mProductRating;
    }
}
