package com.selravik.kompis.instagram.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents an image container for the Instagram API.
 * Dimensions should always be squared, if not something might be broken.
 */
class InstagramImage {

    /**
     * Null when the response has no src; getUrl turns that into an empty string.
     */
    @SerializedName("src")
    @Nullable
    private String mUrl;

    @SerializedName("config_width")
    private int mWidth;

    @SerializedName("config_height")
    private int mHeight;

    @NonNull
    public String getUrl() {
        return mUrl == null ? "" : mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
