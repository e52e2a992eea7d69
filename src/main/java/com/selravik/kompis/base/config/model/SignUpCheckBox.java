/*
 * Describes one sign-up check box read from JSON. Each getter turns a null field into an empty
 * string, so callers can use the results without null checks.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpCheckBox implements Serializable {
    private static final long serialVersionUID = 412167142737094139L;

    @Expose
    @SerializedName("checkBoxKey")
    private String mCheckBoxKey;

    @Expose
    @SerializedName("checkBoxContent")
    private String mCheckBoxContent;

    @Expose
    @SerializedName("checkBoxContentUrl")
    private String mCheckBoxContentUrl;

    @Expose
    @SerializedName("checkBoxContentToBeMap")
    private String mCheckBoxContentToBeMap;

    public String getCheckBoxUrl() {
        return mCheckBoxContentUrl == null ? "" : mCheckBoxContentUrl;
    }

    /**
     * Reads checkBoxContentToBeMap, not checkBoxKey. For example, a box with only checkBoxKey set
     * returns that key from getCheckBoxKey and an empty string here.
     */
    public String getCheckBoxKeyToMap() {
        return mCheckBoxContentToBeMap == null ? "" : mCheckBoxContentToBeMap;
    }

    public String getCheckBoxContent() {
        return mCheckBoxContent == null ? "" : mCheckBoxContent;
    }

    public String getCheckBoxKey() {
        return mCheckBoxKey == null ? "" : mCheckBoxKey;
    }

}
