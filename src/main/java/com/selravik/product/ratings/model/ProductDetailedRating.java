/*
 * Holds one rating entry read from JSON by Gson: a display string, a numeric value and a label,
 * with getters that turn missing strings into empty strings.
 */
package com.selravik.product.ratings.model;

import com.google.gson.annotations.SerializedName;

class ProductDetailedRating {
	@SerializedName("DisplayValue")
	private String mDisplayValue;

	@SerializedName("Value")
	private float mValue;

	@SerializedName("Label")
	private String mLabel;

	ProductDetailedRating(String displayValue, float value, String label) {
		mDisplayValue = (displayValue == null) ? "" : displayValue;
		mValue = value;
		mLabel = label;
	}

	String getDisplayValue() {
		// Checked again because Gson can fill the fields without running the constructor.
		return mDisplayValue == null ? "" : mDisplayValue;
	}

	float getValue() {
		return mValue;
	}

	String getLabel() {
		return mLabel == null ? "" : mLabel;
	}
}
