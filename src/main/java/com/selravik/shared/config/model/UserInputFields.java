/*
 * Adds two Gson-read strings to the base sign-up field, errorMsg and regularExpression. Each stays
 * null when the configuration leaves it out.
 */
package com.selravik.shared.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sign-up field of the configuration; the same model as the base configuration's.
 */
public class UserInputFields extends com.selravik.kompis.base.config.model.UserInputFields {

    @SerializedName("errorMsg")
    private String mErrorMsg;

    @SerializedName("regularExpression")
    private String mRegularExpression;

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getRegularExpression() {
        return mRegularExpression;
    }
}
