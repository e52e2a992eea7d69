/*
 * Plain model for a product's rating, filled from JSON by Gson through the serialized names below
 * or built directly with the three-value constructor, and read through getters.
 */
package com.selravik.kompis.base.products.ratings.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ProductRating {

	@SerializedName("AverageOverallRating")
	private float mAverageOverallRating;
	@SerializedName("DisplayValue")
	private String mDisplayValue;
	@SerializedName("TotalReviewCount")
	private int mTotalReviewCount;

	public ProductRating(float averageOverallRating, @NonNull String displayValue, int reviewCount) {
		mAverageOverallRating = averageOverallRating;
		mDisplayValue = displayValue;
		mTotalReviewCount = reviewCount;
	}

	/**
	 * Leaves every field at its default so Gson can create the object before setting fields.
	 */
	public ProductRating() {
	}

	public int getTotalReviewCount() {
		return mTotalReviewCount;
	}

	@NonNull
	public String getDisplayValue() {
		// Gives an empty string when JSON omitted the display value.
		return mDisplayValue == null ? "" : mDisplayValue;
	}

	public float getAverageOverallRating() {
		return mAverageOverallRating;
	}
}
