/*
 * Wraps one detailed rating for a progress bar. It exposes the label and display text, converts
 * the stored value to a percentage of a five-point scale, and owns a ProgressDrawable built from a
 * pair of colors.
 */
package com.selravik.product.ratings.model;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.selravik.product.ratings.ProgressDrawable;

public class RatingProgressModel {
	public static final float MAX_PROGRESS = 100.0f;

	public static final float MAX_RATING = 5.0f;

	private static final int ZERO_REVIEWS = 0;

	private final ProductDetailedRating mProductDetailedRating;

	private Drawable mProgressDrawable;

	private final int mNbrReviews;

	RatingProgressModel(ProductDetailedRating productDetailedRating, Pair<Integer, Integer> barColors, int nbrReviews) {
		mProductDetailedRating = productDetailedRating;
		// Negative counts are clamped to zero.
		mNbrReviews = nbrReviews < 0 ? ZERO_REVIEWS : nbrReviews;
		mProgressDrawable = new ProgressDrawable(barColors.first, barColors.second, false);
	}

	RatingProgressModel(ProductDetailedRating productDetailedRating, Pair<Integer, Integer> barColors) {
		this(
			productDetailedRating,
			barColors,
			ZERO_REVIEWS
		);

		// Replaces the drawable built by the delegated constructor, so this form ends with the
		// flag set to true.
		mProgressDrawable = new ProgressDrawable(
			barColors.first,
			barColors.second,
			true
		);
	}

	RatingProgressModel(Pair<Integer, Integer> barColors) {
		this(
			new ProductDetailedRating("", 0, ""),
			barColors,
			0
		);
	}

	public String getText() {
		return mProductDetailedRating.getLabel();
	}

	public int getAdjustedProgress() {
		// Example: a value of 2.5 gives 2.5 / 5 * 100 = 50, and the cast truncates any fraction.
		return (int) (mProductDetailedRating.getValue() / MAX_RATING * MAX_PROGRESS);
	}

	public int getUnadjustedProgress() {
		// Star entries built by RatingViewModel already store a percentage, which this returns
		// truncated to int.
		return (int) mProductDetailedRating.getValue();
	}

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
