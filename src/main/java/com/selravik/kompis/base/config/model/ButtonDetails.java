/*
 * Gson model for a button, read from the "title" and "actionurl" keys.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

public class ButtonDetails {
    @SerializedName(value = "title")
    private String mTitle;

    @SerializedName(value = "actionurl")
    private String mActionLink;

    public String getTitle() {
        return mTitle;
    }

    public String getActionLink() {
        return mActionLink;
    }
}
