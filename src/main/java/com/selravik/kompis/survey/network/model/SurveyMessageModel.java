/*
 * The shape Gson fills from one element of the surveys response. Any key missing from the JSON
 * leaves its field null, so the values must be validated before they go into the non-null entity.
 */
package com.selravik.kompis.survey.network.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Model for the data returned from a network call.
 */
public class SurveyMessageModel {

    @SerializedName("id")
    @Nullable
    private String mId;

    @SerializedName("title")
    @Nullable
    private String mTitle;

    @SerializedName("teaser")
    @Nullable
    private String mTeaser;

    /**
     * Read from the JSON key action_target, not action.
     */
    @SerializedName("action_target")
    @Nullable
    private String mAction;

    @Nullable
    public String getId() {
        return mId;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getTeaser() {
        return mTeaser;
    }

    @Nullable
    public String getAction() {
        return mAction;
    }
}
