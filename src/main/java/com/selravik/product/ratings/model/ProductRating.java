/*
 * Carries a product's average rating, display text and review count, filled either by Gson from
 * the named JSON keys or by the three-argument constructor.
 */
package com.selravik.product.ratings.model;

import com.google.gson.annotations.SerializedName;

public class ProductRating {
	@SerializedName("AverageOverallRating")
	private float mAverageOverallRating;

	@SerializedName("DisplayValue")
	private String mDisplayValue;

	@SerializedName("TotalReviewCount")
	private int mTotalReviewCount;

	public ProductRating(float average, String display, int nbrReviews) {
		mAverageOverallRating = average;
		mDisplayValue = display;
		mTotalReviewCount = nbrReviews;
	}

	/**
	 * Gson can build an instance through this constructor, and its fields stay zero or null until
	 * set.
	 */
	public ProductRating() {
	}

	public int getTotalReviewCount() {
		return mTotalReviewCount;
	}

	public String getDisplayValue() {
		return mDisplayValue == null ? "" : mDisplayValue;
	}

	public float getAverageOverallRating() {
		return mAverageOverallRating;
	}
}
