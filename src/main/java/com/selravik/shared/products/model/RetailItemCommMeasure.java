/*
 * One item measure with its type name, the same measure as metric and imperial text, and a sort
 * number, all read from JSON. Both texts are display strings. Nothing converts between the two
 * systems; each comes straight from its own key.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class RetailItemCommMeasure {

    @SerializedName("ItemMeasureTypeName")
    private String mItemMeasureTypeName;

    @SerializedName("ItemMeasureTextMetric")
    private String mItemMeasureTextMetric;

    @SerializedName("ItemMeasureTextImperial")
    private String mItemMeasureTextImperial;

    /**
     * As elsewhere in this package, the sort number is a String and is the only field with a
     * setter.
     */
    @SerializedName("SortNo")
    private String mSortNo;

    public RetailItemCommMeasure() {
    }

    public String getItemMeasureTypeName() {
        return mItemMeasureTypeName;
    }

    public String getItemMeasureTextMetric() {
        return mItemMeasureTextMetric;
    }

    public String getItemMeasureTextImperial() {
        return mItemMeasureTextImperial;
    }

    public String getSortNo() {
        return mSortNo;
    }


    public void setSortNo(final String sortNo) {
        this.mSortNo = sortNo;
    }

    @Override
    public String toString() {
        return "RetailItemCommMeasure [mItemMeasureTypeName=" + mItemMeasureTypeName
                + ", mItemMeasureTextMetric=" + mItemMeasureTextMetric
                + ", mItemMeasureTextImperial=" + mItemMeasureTextImperial + ", mSortNo="
                + mSortNo + "]";
    }


}
