/*
 * Holds one colour filter choice read by Gson from JSON keys spelled with Colour.
 */
package com.selravik.shared.filter.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorFilter implements Serializable {

    private static final long serialVersionUID = 3793093487299382737L;

    @SerializedName("ColourName")
    private String mColorName;

    @SerializedName("MatchCount")
    private String mMatchCount;

    @SerializedName("ColourCode")
    private String mColorCode;

    @SerializedName("Code")
    private String mCode;

    /**
     * Unlike CategoryFilter, these getters pass null through rather than turning it into an empty
     * string.
     */
    public @Nullable
    String getColorName() {
        return mColorName;
    }

    public @Nullable
    String getCode() {
        return mCode;
    }

    public void setCode(@Nullable String code) {
        this.mCode = code;
    }

}
