/*
 * Maps an Instagram profile from Gson. Its getters replace missing fields with an empty string or
 * a new default Count or Media, so callers never get null. isValid checks the profile against the
 * account set in AppConfigManager and against Media's thumbnail check.
 */
package com.selravik.kompis.instagram.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.AppConfigManager;

/**
 * This class represents an user container for the Instagram API.
 */
public class InstagramUser {

    @SerializedName("username")
    @Nullable
    private String mUsername;

    @SerializedName("full_name")
    @Nullable
    private String mFullName;

    @SerializedName("biography")
    @Nullable
    private String mBiography;

    @SerializedName("profile_pic_url")
    @Nullable
    private String mProfilePicUrl;

    @SerializedName("followed_by")
    @Nullable
    private Count mFollowedBy;

    @SerializedName("follows")
    @Nullable
    private Count mFollows;

    @SerializedName("media")
    @Nullable
    private Media mMedia;

    @NonNull
    public String getBiography() {
        return mBiography == null ? "" : mBiography;
    }

    @NonNull
    public Count getFollowedBy() {
        // A missing follower count becomes new Count(), whose round() gives "0".
        return mFollowedBy == null ? new Count() : mFollowedBy;
    }

    @NonNull
    public Count getFollows() {
        return mFollows == null ? new Count() : mFollows;
    }

    @NonNull
    public String getFullName() {
        return mFullName == null ? "" : mFullName;
    }

    @NonNull
    public String getProfilePicUrl() {
        return mProfilePicUrl == null ? "" : mProfilePicUrl;
    }

    @NonNull
    public Media getMedia() {
        return mMedia == null ? new Media() : mMedia;
    }

    public boolean isValid() {
        // TextUtils.isEmpty runs first, so equalsIgnoreCase never runs on a null username. The
        // name match ignores case. The profile also needs at least one media node, and every
        // node's thumbnail must pass.
        return !TextUtils.isEmpty(mUsername)
                && mUsername.equalsIgnoreCase(AppConfigManager.getInstance().getInstagramAccount())
                && getMedia().isThumbnailsValid();
    }
}
