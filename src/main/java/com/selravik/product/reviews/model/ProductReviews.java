package com.selravik.product.reviews.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Gson model for one page of review results. Counts default to 0 when absent, while list getters
 * return an empty list instead of null.
 */
public class ProductReviews {
    @SerializedName("TotalResults")
    private int mTotalResult;
    @SerializedName("Offset")
    private int mOffset;
    @SerializedName("Reviews")
    private List<Review> mReviews;
    @SerializedName("AvailableFilters")
    private List<AvailableModifier> mAvailableFilters;
    @SerializedName("AvailableSorting")
    private List<AvailableModifier> mAvailableSorting;

    /**
     * Get total results.
     * 
     * @return total results.
     */
    public int getTotalResult() {
        // Total across all pages, not the size of getReviews(); paging code compares it with
        // offset plus page size.
        return mTotalResult;
    }

    /**
     * Get offset.
     * 
     * @return the offset.
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * Get available filters.
     * 
     * @return available filters.
     */
    public List<AvailableModifier> getAvailableFilters() {
        return mAvailableFilters == null ? Collections.<AvailableModifier>emptyList() : mAvailableFilters;
    }

    /**
     * Get available sorting.
     * 
     * @return available sorting.
     */
    public List<AvailableModifier> getAvailableSorting() {
        return mAvailableSorting == null ? Collections.<AvailableModifier>emptyList() : mAvailableSorting;
    }

    /**
     * Getter for list reviews.
     *
     * @return list reviews.
     */
    public List<Review> getReviews() {
        // Empty list when the response carries no reviews, so a zero-result page and a missing
        // field look the same.
        return (mReviews == null) ? Collections.<Review>emptyList() : mReviews;
    }
}
