/*
 * Gson root model for one page of product reviews. It holds the total result count and the offset
 * for paging, the filter and sorting options as AvailableModifier lists, and the Review entries.
 * The list getters substitute an immutable empty list for an absent field, while the two int
 * counts simply stay 0 when missing from the JSON.
 */
package com.selravik.kompis.products.reviews.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class ProductReviews {

    @SerializedName("TotalResults")
    private int mTotalResult;

    @SerializedName("Offset")
    private int mOffset;

    @SerializedName("AvailableFilters")
    private List<AvailableModifier> mAvailableFilters;

    @SerializedName("AvailableSorting")
    private List<AvailableModifier> mAvailableSorting;

    @SerializedName("Reviews")
    private List<Review> mReviews;

    public int getTotalResult() {
        return mTotalResult;
    }

    public int getOffset() {
        return mOffset;
    }

    @NonNull
    public List<AvailableModifier> getAvailableFilters() {
        return mAvailableFilters == null ? Collections.emptyList() : mAvailableFilters;
    }

    @NonNull
    public List<AvailableModifier> getAvailableSorting() {
        return mAvailableSorting == null ? Collections.emptyList() : mAvailableSorting;
    }

    @NonNull
    public List<Review> getReviews() {
        return mReviews == null ? Collections.emptyList() : mReviews;
    }
}
