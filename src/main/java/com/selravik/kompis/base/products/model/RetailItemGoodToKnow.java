/*
 * Gson-mapped record of one good-to-know entry: a type name in English, its display text and a
 * sort key, all kept exactly as the feed sent them. Each getter returns null for a key the feed
 * left out.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class GoodToKnow
 */
public class RetailItemGoodToKnow implements Serializable {
    @SerializedName("GoodToKnowTypeNameEn")
    private String mGoodToKnowTypeNameEn;

    @SerializedName("GoodToKnowText")
    private String mGoodToKnowText;

    /**
     * The sort key is kept as a String, so any ordering done on it directly is textual, e.g. "10"
     * before "9".
     */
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

    @Override
    public String toString() {
        return "RetailItemGoodToKnow [mGoodToKnowTypeNameEn="
                + mGoodToKnowTypeNameEn + ", mGoodToKnowText="
                + mGoodToKnowText + ", mSortNo=" + mSortNo + "]";
    }

}
