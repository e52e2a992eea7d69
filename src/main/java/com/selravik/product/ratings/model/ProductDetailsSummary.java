package com.selravik.product.ratings.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Summary information of product ratings and reviews.
 */
public class ProductDetailsSummary {

	/**
	 * RatingViewModel divides star counts by this total; zero leaves every star bar at zero
	 * progress.
	 */
	@SerializedName("TotalRatings")
	private int mTotalNbrOfRatings;

	/**
	 * This and the detailed ratings stay null when absent from the JSON; RatingViewModel.update
	 * skips either part when it is null.
	 */
	@SerializedName("RatingsPerStar")
	private RatingsPerStar mRatingsPerStar;

	@SerializedName("DetailedRatings")
	private List<ProductDetailedRating> mDetailedRatings;

	/**
	 * Get total number of ratings.
	 *
	 * @return The total number of ratings.
	 */
	int getTotalNbrOfRatings() {
		return mTotalNbrOfRatings;
	}

	/**
	 * Get each rating group with number of ratings in that group.
	 *
	 * @return A data class with the distribution of the ratings per each group.
	 */
	RatingsPerStar getRatingsPerStar() {
		return mRatingsPerStar;
	}

	/**
	 * Get list of all detailed ratings.
	 *
	 * @return List of the detailed ratings.
	 */
	List<ProductDetailedRating> getDetailedRatings() {
		return mDetailedRatings;
	}
}
