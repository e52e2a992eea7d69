package com.selravik.product.reviews.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one selectable value of a filter or sort option; every getter maps a missing
 * field to an empty string.
 */
public class FilterValues {
    @SerializedName("Label")
    private String mLabel;
    @SerializedName("Value")
    private String mValue;
    @SerializedName("Title")
    private String mTitle;

    /**
     * Get the label.
     * @return label.
     */
    public String getLabel() {
        return (mLabel == null) ? "" : mLabel;
    }
    /**
     * Get value.
     * @return the value as a String.
     */
    public String getValue() {
        return (mValue == null) ? "" : mValue;
    }

    public String getTitle(){
        return (mTitle == null) ? "" : mTitle;
    }
}
