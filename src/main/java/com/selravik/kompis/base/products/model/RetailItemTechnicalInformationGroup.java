/*
 * Gson-mapped heading for a group of technical-information lines, holding a heading number, a
 * heading text and the nested list of lines.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;

/**
 * RetailItemTechnicalInformationGroup model class
 */
public class RetailItemTechnicalInformationGroup implements Serializable {

    @SerializedName("TechnicalInformationHeadingNo")
    private String mTechnicalInformationHeadingNo;

    @SerializedName("TechnicalInformationHeadingText")
    private String mTechnicalInformationHeadingText;


    @SerializedName("RetailItemTechnicalInformationList")
    private RetailItemTechnicalInformationList mRetailItemTechnicalInformationList;

    public RetailItemTechnicalInformationList getRetailItemTechnicalInformationList() {
        // The fallback argument is built on every call, even when the field is set. When the field
        // is null, each call therefore gets a fresh, different wrapper whose getter returns an
        // empty list.
        return JavaUtil.safeValue(mRetailItemTechnicalInformationList, new RetailItemTechnicalInformationList());
    }

    public String getTechnicalInformationHeadingText() {
        // Returns null when the feed left out the heading.
        return mTechnicalInformationHeadingText;
    }
}
