/*
 * Describes the check box that stands for all sign-up boxes. Its getters follow the same
 * null-to-empty-string rule as SignUpCheckBox.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpCheckBoxAll implements Serializable {
    private static final long serialVersionUID = 412167142737094135L;

    /**
     * This field reads the unprefixed JSON key checkBoxKey, the same key SignUpCheckBox uses. The
     * other three keys here carry the checkBoxAll prefix, so the JSON for this object must mix
     * both naming forms.
     */
    @Expose
    @SerializedName("checkBoxKey")
    private String mCheckBoxAllKey;

    @Expose
    @SerializedName("checkBoxAllContent")
    private String mCheckBoxAllContent;

    @Expose
    @SerializedName("checkBoxAllContentUrl")
    private String mCheckBoxAllContentUrl;

    @Expose
    @SerializedName("checkBoxAllContentToBeMap")
    private String mCheckBoxAllContentToBeMap;

    public String getCheckBoxAllUrl() {
        return mCheckBoxAllContentUrl == null ? "" : mCheckBoxAllContentUrl;
    }

    public String getCheckBoxAllKeyToMap() {
        return mCheckBoxAllContentToBeMap == null ? "" : mCheckBoxAllContentToBeMap;
    }

    public String getCheckBoxAllContent() {
        return mCheckBoxAllContent == null ? "" : mCheckBoxAllContent;
    }

    public String getCheckBoxAllKey() {
        return mCheckBoxAllKey == null ? "" : mCheckBoxAllKey;
    }

}
