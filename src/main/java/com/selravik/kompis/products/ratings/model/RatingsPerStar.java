/*
 * Holds the star counts that Gson reads from the JSON keys "1" to "5". It returns the count for a
 * star RATING_ITEM, and RatingViewModel.update asks once per star key.
 */
package com.selravik.kompis.products.ratings.model;

import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

class RatingsPerStar {

    @SerializedName("1")
    private int mOneStarRatings;

    @SerializedName("2")
    private int mTwoStarRatings;

    @SerializedName("3")
    private int mThreeStarRatings;

    @SerializedName("4")
    private int mFourStarRatings;

    @SerializedName("5")
    private int mFiveStarRatings;

    int getNbrRatings(RatingViewModel.RATING_ITEM itemKey)    {
        int nbrRatings = 0;
        // Category keys reach the default branch, which logs an error and returns 0. A null key
        // throws from the switch before any case runs.
        switch(itemKey) {
            case ONE_STAR:
                nbrRatings  = this.mOneStarRatings;
                break;
            case TWO_STAR:
                nbrRatings = this.mTwoStarRatings;
                break;
            case THREE_STAR:
                nbrRatings = this.mThreeStarRatings;
                break;
            case FOUR_STAR:
                nbrRatings = this.mFourStarRatings;
                break;
            case FIVE_STAR:
                nbrRatings = this.mFiveStarRatings;
                break;
            default:
                Timber.e("getNbrRatings for invalid item key: %s: ", itemKey);
                break;
        }
        return nbrRatings;
    }


}
