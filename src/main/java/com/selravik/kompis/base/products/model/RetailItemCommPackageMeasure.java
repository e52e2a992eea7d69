/*
 * Holds one measurement of an item's package as Gson parses it. It carries the measure type,
 * metric and imperial display texts, the consumer pack number and a sort number, all as strings
 * with no conversion. It is the element type of the package-measure list that a child item
 * carries.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Item package measurement information. It may store following measures like,
 * Length, Height. Weight etc.<br>
 * <b>&lt;xsd:complexType name="RetailItemCommPackageMeasure"&gt;</b>
 */
public class RetailItemCommPackageMeasure implements Serializable {

    @SerializedName("PackageMeasureType")
    private String mPackageMeasureType;

    @SerializedName("PackageMeasureTextMetric")
    private String mPackageMeasureTextMetric;

    @SerializedName("PackageMeasureTextImperial")
    private String mPackageMeasureTextImperial;

    /**
     * Read from the JSON and returned by getConsumerPackNumber, but toString leaves it out, so
     * logged output never shows this value.
     */
    @SerializedName("ConsumerPackNumber")
    private String mConsumerPackNumber;

    @SerializedName("SortNo")
    private String mSortNo;

    public String getPackageMeasureType() {
        return mPackageMeasureType;
    }

    public String getPackageMeasureTextMetric() {
        return mPackageMeasureTextMetric;
    }

    public String getPackageMeasureTextImperial() {
        return mPackageMeasureTextImperial;
    }

    public String getSortNo() {
        return mSortNo;
    }

    public String getConsumerPackNumber() {
        return mConsumerPackNumber;
    }

    @Override
    public String toString() {
        return "RetailItemCommPackageMeasure [mPackageMeasureType=" + mPackageMeasureType
                + ", mPackageMeasureTextMetric=" + mPackageMeasureTextMetric
                + ", mPackageMeasureTextImperial=" + mPackageMeasureTextImperial
                + ", mSortNo=" + mSortNo
                + "]";
    }
}
