/*
 * Describes a blocking message parsed from JSON: platform, title, message text and buttons. Its
 * getters never hand out null. An absent string comes back as "" and an absent button list as
 * Collections.emptyList(), which throws if a caller tries to modify it, though iterating over it
 * needs no check.
 */
package com.selravik.shared.config.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class BlockAppDetails {
    @SerializedName("platform")
    @Nullable
    private String mPlatform;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("buttons")
    private List<BlockAppButton> mButtons;

    @NonNull
    public String getPlatform() {
        return mPlatform != null ? mPlatform : "";
    }

    @NonNull
    public String getTitle() {
        return mTitle != null ? mTitle : "";
    }

    @NonNull
    public String getMessage() {
        return mMessage != null ? mMessage : "";
    }

    @NonNull
    @Size(min = 0)
    public List<BlockAppButton> getButtons() {
        return mButtons != null ? mButtons : Collections.<BlockAppButton>emptyList();
    }
}
