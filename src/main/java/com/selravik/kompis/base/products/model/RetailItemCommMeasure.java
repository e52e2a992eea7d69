/*
 * Holds one measurement of an item as Gson parses it: the measure type name, the same value as
 * ready-made metric and imperial display texts, and a sort number. All four stay strings with no
 * conversion or validation. The class only exposes what the service sent, and toString prints it.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Item measurement information. It may store following measures like, Length,
 * Height. Weight etc.<br>
 * <b>&lt;xsd:complexType name="RetailItemCommMeasure"&gt;</b>
 */
public class RetailItemCommMeasure implements Serializable {

    @SerializedName("ItemMeasureTypeName")
    private String mItemMeasureTypeName;

    @SerializedName("ItemMeasureTextMetric")
    private String mItemMeasureTextMetric;

    /**
     * Stored next to the metric text rather than derived from it; nothing here converts one into
     * the other.
     */
    @SerializedName("ItemMeasureTextImperial")
    private String mItemMeasureTextImperial;

    @SerializedName("SortNo")
    private String mSortNo;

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

    @Override
    public String toString() {
        return "RetailItemCommMeasure [mItemMeasureTypeName=" + mItemMeasureTypeName
                + ", mItemMeasureTextMetric=" + mItemMeasureTextMetric
                + ", mItemMeasureTextImperial=" + mItemMeasureTextImperial
                + ", mSortNo=" + mSortNo
                + "]";
    }
}
