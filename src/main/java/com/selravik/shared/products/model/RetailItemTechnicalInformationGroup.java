/*
 * Gson model for one heading of technical information, holding a heading text and number plus a
 * nested RetailItemTechnicalInformationList with the entries under that heading.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

/**
 * Group of technical info for a product.
 */
public class RetailItemTechnicalInformationGroup {

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationHeadingText")
    private String mTechnicalInformationHeadingText;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("RetailItemTechnicalInformationList")
    private RetailItemTechnicalInformationList mRetailItemTechnicalInformationList;

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("TechnicalInformationHeadingNo")
    private String mTechnicalInformationHeadingNo;

    /**
     * Returns the nested wrapper, not a list; callers reach the entries through its
     * getRetailItemTechnicalInformation, and both levels may be null.
     */
    public RetailItemTechnicalInformationList getRetailItemTechnicalInformationList() {
        return mRetailItemTechnicalInformationList;
    }

    public String getTechnicalInformationHeadingText() {
        return mTechnicalInformationHeadingText;
    }

}
