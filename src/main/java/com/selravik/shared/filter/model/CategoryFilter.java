/*
 * Holds one category filter choice with its display name and code. Both getters turn a missing
 * value into an empty string, so callers never see null from them.
 */
package com.selravik.shared.filter.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryFilter implements Serializable {

    private static final long serialVersionUID = -6580472792395347064L;

    @SerializedName("CategoryName")
    private String mCategoryName;

    @SerializedName("MatchCount")
    private String mMatchCount;

    @SerializedName("Code")
    private String mCode;

    /**
     * Builds a filter by hand; mMatchCount stays null.
     */
    public CategoryFilter(String categoryName, String code) {
        mCategoryName = categoryName;
        mCode = code;
    }

    @NonNull
    public String getCategoryName() {
        return mCategoryName == null ? "" : mCategoryName;
    }

    @NonNull
    public String getCode() {
        return mCode == null ? "" : mCode;
    }

    /**
     * Null may be passed here, yet getCode still returns an empty string for it.
     */
    public void setCode(String code) {
        mCode = code;
    }

}
