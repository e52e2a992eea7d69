package com.selravik.product.reviews.model;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;

/**
 * Review bound through data binding; text getters never return null, so bound views show a
 * placeholder instead.
 */
public class Review extends BaseObservable {

    /**
     * Line limit for the collapsed review text.
     */
    public static final int NUMBER_BRIEF_TEXT_MAX_LINES = 3;

    @SerializedName("NickName")
    private String mNickname;
    @SerializedName("Rating")
    private float mRating;
    @SerializedName("Age")
    private String mAge;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("ReviewText")
    private String mReviewText;

    /**
     * Get nickname of review author. If it is not available, an empty string is returned.
     * 
     * @return the nickname
     */
    public String getNickName() {
        return TextUtils.isEmpty(mNickname) ? "" : mNickname;
    }

    /**
     * Get the rating.
     * 
     * @return rating.
     */
    public float getRating() {
        // Defaults to 0 when the response has no rating.
        return mRating;
    }

    /**
     * Get age of review author. If author does not have this information, an empty string is returned.
     * 
     * @return the age
     */
    public String getAge() {
        return TextUtils.isEmpty(mAge) ? "" : mAge;
    }

    /**
     * Get title of review. If title is not available, "-" is returned.
     * @return title
     */
    public String getTitle(){
        // Unlike the other getters, a missing title becomes "-" so the title row is never blank.
        return TextUtils.isEmpty(mTitle) ? "-" : mTitle;
    }
 
    /**
     * Get the review text.
     * @return review text.
     */
    public String getReviewText() {
        return TextUtils.isEmpty(mReviewText) ? "" : mReviewText;
    }
}
