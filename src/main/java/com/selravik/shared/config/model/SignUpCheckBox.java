/*
 * Holds one sign-up check box read from JSON by Gson: four nullable strings, each filled from the
 * key named in its SerializedName and left null when that key is absent, with read-only getters.
 * Being Serializable lets it be passed between Android components.
 */
package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpCheckBox implements Serializable {

    private static final long serialVersionUID = 412167142737094139L;

    @Expose
    @SerializedName("checkBoxContentUrl")
    private String mCheckBoxContentUrl;

    @Expose
    @SerializedName("checkBoxContentToBeMap")
    private String mCheckBoxContentToBeMap;

    @Expose
    @SerializedName("checkBoxContent")
    private String mCheckBoxContent;

    @Expose
    @SerializedName("checkBoxKey")
    private String mCheckBoxKey;

    @Nullable
    public String getCheckBoxUrl() {
        return mCheckBoxContentUrl;
    }

    /**
     * Returns the value of the checkBoxContentToBeMap key; the plain key comes from
     * getCheckBoxKey.
     */
    @Nullable
    public String getCheckBoxKeyToMap() {
        return mCheckBoxContentToBeMap;
    }

    @Nullable
    public String getCheckBoxContent() {
        return mCheckBoxContent;
    }

    @Nullable
    public String getCheckBoxKey() {
        return mCheckBoxKey;
    }

}
