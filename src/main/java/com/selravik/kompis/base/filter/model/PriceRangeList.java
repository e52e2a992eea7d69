package com.selravik.kompis.base.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *model class for Price Range
 */
public class PriceRangeList implements Serializable {  //NOPMD


    /**
     * This is the same number as AvailableFilters; the match has no effect on either class.
     */
    private static final long serialVersionUID = 3387912705553064832L;

    /**
     *Price code
     */
    @SerializedName("Code")
    private String mCode;

    /**
     *Price range label
     */
    @SerializedName("PriceRangeLabel")
    private String mLabel;

    /**
     *get Price code
     */
    public String getCode() {
        // Null comes back as "" here, like the label below.
        return mCode == null ? "" : mCode;
    }

    /**
     *Get Range lable
     */
    public String getLabel() {
        return mLabel == null ? "" : mLabel;
    }

}
