/*
 * Holds per-star rating counts, which Gson reads from JSON keys named by the digits 1 to 5 and
 * which are looked up by star item.
 */
package com.selravik.product.ratings.model;

import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

class RatingsPerStar {
	@SerializedName("5")
	private int mFiveStarRatings;

	@SerializedName("4")
	private int mFourStarRatings;

	@SerializedName("3")
	private int mThreeStarRatings;

	@SerializedName("2")
	private int mTwoStarRatings;

	@SerializedName("1")
	private int mOneStarRatings;

	int getNbrRatings(RatingViewModel.RATING_ITEM rating) {
		switch (rating) {
			case FIVE_STAR:
				return mFiveStarRatings;
			case FOUR_STAR:
				return mFourStarRatings;
			case THREE_STAR:
				return mThreeStarRatings;
			case TWO_STAR:
				return mTwoStarRatings;
			case ONE_STAR:
				return mOneStarRatings;
			// Category items have no star count, so they are logged as errors and counted as zero.
			default:
				Timber.e("getNbrRatings for invalid item key: %s: ", rating);
				return 0;
		}
	}
}
