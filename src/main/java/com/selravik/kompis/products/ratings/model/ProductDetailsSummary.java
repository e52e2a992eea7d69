/*
 * Carries the rating summary that Gson reads from TotalRatings, RatingsPerStar and
 * DetailedRatings. RatingViewModel.update reads all three to build its progress rows.
 */
package com.selravik.kompis.products.ratings.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsSummary {

    @SerializedName("TotalRatings")
    private int mTotalNbrOfRatings;

    @SerializedName("RatingsPerStar")
    private RatingsPerStar mRatingsPerStar;

    @SerializedName("DetailedRatings")
    private List<ProductDetailedRating> mDetailedRatings;

    int getTotalNbrOfRatings() {
        return this.mTotalNbrOfRatings;
    }

    @Nullable
    RatingsPerStar getRatingsPerStar() {
        return  this.mRatingsPerStar;
    }

    /**
     * This is null when the payload has no DetailedRatings, so callers must check it, as
     * RatingViewModel.update does before indexing.
     */
    @Nullable
    List<ProductDetailedRating> getDetailedRatings() {
        return this.mDetailedRatings;
    }


}
