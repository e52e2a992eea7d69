/*
 * Gson model for one selectable choice inside an AvailableModifier, carrying the JSON fields
 * Label, Value and Title. Each getter returns an empty string instead of null when its field was
 * absent.
 */
package com.selravik.kompis.products.reviews.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class FilterValues {

    @SerializedName("Label")
    private String mLabel;

    @SerializedName("Value")
    private String mValue;

    @SerializedName("Title")
    private String mTitle;

    @NonNull
    public String getLabel() {
        return mLabel == null ? "" : mLabel;
    }

    @NonNull
    public String getValue() {
        return mValue == null ? "" : mValue;
    }

    @NonNull
    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }
}
