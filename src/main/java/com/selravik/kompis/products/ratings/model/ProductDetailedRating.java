/*
 * Holds one rating entry that Gson fills from DisplayValue, Value and Label, and returns both
 * strings as empty rather than null.
 */
package com.selravik.kompis.products.ratings.model;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class ProductDetailedRating {

    @SerializedName("DisplayValue")
    private String mDisplayValue;

    @SerializedName("Value")
    private float mValue;

    @SerializedName("Label")
    private String mLabel;

    ProductDetailedRating(@Nullable final String displayValue, @FloatRange(from = 0, to = 5) final float value,
            @NonNull final String label) {
        this.mDisplayValue = displayValue == null ? "" : displayValue;
        this.mValue = value;
        this.mLabel = label;
    }

    @NonNull
    String getDisplayValue() {
        // The getters check for null again because Gson sets the fields without running this
        // constructor, so either string field can still be null.
        return this.mDisplayValue == null ? "" : this.mDisplayValue;
    }

    float getValue() { return this.mValue; }

    @NonNull
    String getLabel() {
        return this.mLabel == null ? "" : this.mLabel;
    }


}
