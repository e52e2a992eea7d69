package com.selravik.kompis.base.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *model class for individual color
 */
public class ColorFilter implements Serializable {
    private static final long serialVersionUID = 3793093487299382737L;

    /**
     *Name of the color
     */
    @SerializedName("ColourName")
    private String mColorName;

    /**
     *Color code
     */
    @SerializedName("Code")
    private String mCode;

    /**
     *get color name
     */
    public String getColorName() {
        // Unlike CategoryFilter, these getters can return null.
        return mColorName;
    }
    /**
     *get color code
     */
    public String getCode() {
        return mCode;
    }



}
