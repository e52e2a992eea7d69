/*
 * Gson model of a single review. It extends BaseObservable so data-binding layouts can bind to it
 * directly. The text getters use TextUtils.isEmpty, so both null and empty JSON values come back
 * as an empty string.
 */
package com.selravik.kompis.products.reviews.model;

import android.databinding.BaseObservable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Review extends BaseObservable {

    @SerializedName("Rating")
    private float mRating;

    @SerializedName("Age")
    private String mAge;

    @SerializedName("NickName")
    private String mNickname;

    @SerializedName("Title")
    private String mTitle;

    @SerializedName("ReviewText")
    private String mReviewText;

    /**
     * A public line-count constant that layouts or callers can read; nothing in this class uses it
     * itself.
     */
    public static final int NUMBER_BRIEF_TEXT_MAX_LINES = 3;

    @NonNull
    public String getNickName() {
        return TextUtils.isEmpty(mNickname) ? "" : mNickname;
    }

    public float getRating() {
        return mRating;
    }

    @NonNull
    public String getAge() {
        return TextUtils.isEmpty(mAge) ? "" : mAge;
    }

    @NonNull
    public String getTitle() {
        // Unlike the other text getters, an empty or missing title comes back as "-" rather than
        // blank.
        return TextUtils.isEmpty(mTitle) ? "-" : mTitle;
    }

    @NonNull
    public String getReviewText() {
        return TextUtils.isEmpty(mReviewText) ? "" : mReviewText;
    }
}
