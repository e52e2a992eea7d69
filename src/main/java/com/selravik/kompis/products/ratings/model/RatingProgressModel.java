/*
 * Wraps one ProductDetailedRating, a ProgressDrawable built from a foreground and background
 * colour pair, and a review count that is never negative. It turns the rating value into progress
 * numbers for a bar.
 */
package com.selravik.kompis.products.ratings.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.selravik.product.ratings.ProgressDrawable;

public class RatingProgressModel {
    private static final int ZERO_REVIEWS =  0;

    public static final float MAX_RATING = 5.0f;
    public static final float MAX_PROGRESS = 100.0f;

    private Drawable mProgressDrawable;
    private final int mNbrReviews;
    private final ProductDetailedRating mProductDetailedRating;

    RatingProgressModel(@NonNull ProductDetailedRating productDetailedRating, @NonNull Pair<Integer, Integer> fgbgColorPair, int nbrReviews) {
        this.mProductDetailedRating = productDetailedRating;
        // A negative count is clamped to zero, so -3 becomes 0.
        this.mNbrReviews = nbrReviews < 0 ? ZERO_REVIEWS: nbrReviews;
        mProgressDrawable = new ProgressDrawable(fgbgColorPair.first, fgbgColorPair.second, false);
    }

    /**
     * Runs the main constructor and then replaces its drawable with one built with the last flag
     * set to true. RatingViewModel uses this variant for category rows.
     */
    RatingProgressModel(@NonNull ProductDetailedRating productDetailedRating, @NonNull Pair<Integer, Integer> fgbgColorPair) {
        this(productDetailedRating, fgbgColorPair, ZERO_REVIEWS);
        mProgressDrawable = new ProgressDrawable(fgbgColorPair.first, fgbgColorPair.second, true );
    }

    RatingProgressModel(@NonNull Pair<Integer, Integer> fgbgColorPair) {
        this(new ProductDetailedRating("", 0.0f, ""), fgbgColorPair, ZERO_REVIEWS );

    }

    @NonNull
    public String getText() {
        return mProductDetailedRating.getLabel();
    }

    public int getAdjustedProgress() {
        // Scales a 0–5 value to 0–100, so a value of 2.5 gives (2.5 / 5) * 100 = 50.
        return (int)((mProductDetailedRating.getValue()  / MAX_RATING) * MAX_PROGRESS);
    }

    public int getUnadjustedProgress() {
        // Truncates the raw value. Star rows in RatingViewModel already store a 0–100 percentage
        // here, so no scaling applies.
        return (int)mProductDetailedRating.getValue();
    }

    @NonNull
    public String getDisplayValue() {
        return mProductDetailedRating.getDisplayValue();
    }

    public Drawable getProgressDrawable() {
        return mProgressDrawable;
    }

    public int getNbrReviews() {
        return mNbrReviews;
    }
}
