/*
 * Gson-mapped model for one good-to-know entry. Gson fills the type name, text and sort number
 * from the JSON keys in their SerializedName annotations, and each field is read back through a
 * plain getter that returns null when the key was absent.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents good to know info for products
 */
public class RetailItemGoodToKnow {

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("GoodToKnowTypeNameEn")
    private String mGoodToKnowTypeNameEn;
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("GoodToKnowText")
    private String mGoodToKnowText;
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("SortNo")
    private String mSortNo;

    public String getGoodToKnowTypeNameEn() {
        return mGoodToKnowTypeNameEn;
    }

    public String getGoodToKnowText() {
        return mGoodToKnowText;
    }

    public String getSortNo() {
        return mSortNo;
    }

    /**
     * This is the only setter, so the sort number is the one field a caller can replace after Gson
     * has filled the object.
     */
    public void setSortNo(String sortNo) {
        this.mSortNo = sortNo;
    }

    @Override
    public String toString() {
        return "RetailItemGoodToKnow [mGoodToKnowTypeNameEn=" + mGoodToKnowTypeNameEn + ", mGoodToKnowText="
                + mGoodToKnowText + ", mSortNo=" + mSortNo + "]";
    }
}
