/*
 * Wraps the top-level "user" object of a response and stamps it with its creation time, so a kept
 * model can be judged fresh for one hour. getNodes reaches through user and media to the capped
 * node list.
 */
package com.selravik.kompis.instagram.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * This class represents a user container for the Instagram API.
 */
public class UserModel {

    private static final long RECENT_DATA_LIMIT_MILLIS = TimeUnit.HOURS.toMillis(1);

    @SerializedName("user")
    @Nullable
    private InstagramUser mInstagramUser;

    private final long mTimestamp;

    public UserModel(){
        // The time is taken when the object is built, for example when Gson parses it through this
        // constructor, not when it is later stored.
        mTimestamp = System.currentTimeMillis();
    }

    @NonNull
    public InstagramUser getInstagramUser() {
        return mInstagramUser == null ? new InstagramUser() : mInstagramUser;
    }

    public boolean isValid() {
        return mInstagramUser != null && mInstagramUser.isValid();
    }

    public boolean isRecent() {
        final long currentTimeMillis = System.currentTimeMillis();
        Timber.d("Instagram data is %d seconds old.", TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis - mTimestamp));
        // The data is fresh only while less than an hour has passed. Built at time t, it is true
        // until t + 3,600,000 ms and false from then on.
        return (currentTimeMillis - RECENT_DATA_LIMIT_MILLIS) < mTimestamp;
    }

    public List<InstagramNode> getNodes(final int limit) {
        return getInstagramUser().getMedia().getNodes(limit);
    }

}
