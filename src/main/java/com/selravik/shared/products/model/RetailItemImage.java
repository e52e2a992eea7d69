/*
 * Gson model for one product image, with every field marked @Expose. Two getters replace missing
 * values with defaults, and the URL getter builds an absolute address from the relative path.
 */
package com.selravik.shared.products.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.shared.util.Util;

/**
 * Represents a single product image.
 */
public class RetailItemImage {

    public enum Size {
        S1,
        S2,
        S3,
        S4,
        S5
    }

    @Expose
    @SerializedName("ImageSize")
    private String mImageSize;

    @Expose
    @SerializedName("ImageUrl")
    private String mImageUrl;

    @Expose
    @SerializedName("ImageHeight")
    private Float mImageHeight;

    @Expose
    @SerializedName("SortNo")
    private String mSortNo;

    @Nullable
    public String getImageSize() {
        return mImageSize;
    }

    /**
     * A missing URL stays null; otherwise the relative path is passed through Util.formatURL
     * before the fixed host is put in front of it.
     */
    @Nullable
    public String getImageUrl() {
        // ImageUrl is relative, so prefix it with the image host
        return mImageUrl == null ? null : "https://secure.shop.example" + Util.formatURL(mImageUrl);
    }

    /**
     * A missing height reads as 0, so callers cannot tell an absent height from a zero one.
     */
    public float getImageHeight() {
        return mImageHeight != null ? mImageHeight : 0;
    }

    /**
     * Never null: a missing sort number becomes the empty string.
     */
    @NonNull
    public String getSortNo() {
        return mSortNo != null ? mSortNo : "";
    }

}
