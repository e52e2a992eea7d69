/*
 * Holds the select-all check box of sign-up as read by Gson: four nullable strings from the
 * checkBoxAll keys, exposed through read-only getters and null when a key is missing.
 */
package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpCheckBoxAll implements Serializable {

    private static final long serialVersionUID = 412167142737094135L;

    @Expose
    @SerializedName("checkBoxAllContentUrl")
    private String mCheckBoxAllContentUrl;

    @Expose
    @SerializedName("checkBoxAllContentToBeMap")
    private String mCheckBoxAllContentToBeMap;

    @Expose
    @SerializedName("checkBoxAllContent")
    private String mCheckBoxAllContent;

    /**
     * Reads the JSON key checkBoxKey, the same key SignUpCheckBox uses, not a checkBoxAll-prefixed
     * one.
     */
    @Expose
    @SerializedName("checkBoxKey")
    private String mCheckBoxAllKey;

    @Nullable
    public String getCheckBoxAllUrl() {
        return mCheckBoxAllContentUrl;
    }

    @Nullable
    public String getCheckBoxAllKeyToMap() {
        return mCheckBoxAllContentToBeMap;
    }

    @Nullable
    public String getCheckBoxAllContent() {
        return mCheckBoxAllContent;
    }

    @Nullable
    public String getCheckBoxAllKey() {
        return mCheckBoxAllKey;
    }

}
