/*
 * Holds an alert description read from JSON through Gson's @SerializedName keys: platform, title,
 * image type, message and a list of button entries. Every getter returns its stored field
 * unchanged, so any key missing from the payload comes back as null and callers must check each
 * value before use.
 */
package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertDetails {
    @SerializedName("platform")
    @Nullable
    private String mPlatform;
    @SerializedName("title")
    @Nullable
    private String mTitle;
    @SerializedName("imagetype")
    @Nullable
    private String mImageType;
    @SerializedName("message")
    @Nullable
    private String mMessage;
    @SerializedName("buttons")
    @Nullable
    private List<ButtonDetails> mButtonDetails;

    @Nullable
    public String getPlatform() {
        return mPlatform;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getImageType() {
        return mImageType;
    }

    @Nullable
    public String getMessage() {
        return mMessage;
    }

    @Nullable
    public List<ButtonDetails> getButtonDetails() {
        return mButtonDetails;
    }
}
