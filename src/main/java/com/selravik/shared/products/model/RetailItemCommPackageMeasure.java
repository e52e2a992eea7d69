/*
 * One package measure read from JSON: a type, the value as metric and imperial display text, a
 * sort number and a consumer pack number. RetailItemCommChild reaches these through
 * RetailItemCommPackageMeasureList. Only the sort number can be changed after deserialization.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class RetailItemCommPackageMeasure {

    /**
     * The type is kept as text, so callers match measure types by string comparison.
     */
    @SerializedName("PackageMeasureType")
    private String mPackageMeasureType;

    @SerializedName("PackageMeasureTextMetric")
    private String mPackageMeasureTextMetric;

    @SerializedName("PackageMeasureTextImperial")
    private String mPackageMeasureTextImperial;

    @SerializedName("SortNo")
    private String mSortNo;

    /**
     * Holds the consumer pack number as text. It has a getter but is not part of toString's
     * output.
     */
    @SerializedName("ConsumerPackNumber")
    private String mConsumerPackNumber;


    public RetailItemCommPackageMeasure() {
    }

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

    public void setSortNo(final String sortNo) {
        this.mSortNo = sortNo;
    }

    public String getConsumerPackNumber() {
        return mConsumerPackNumber;
    }

    @Override
    public String toString() {
        return "RetailItemCommPackageMeasure [mPackageMeasureType=" + mPackageMeasureType
                + ", mPackageMeasureTextMetric=" + mPackageMeasureTextMetric
                + ", mPackageMeasureTextImperial=" + mPackageMeasureTextImperial + ", mSortNo="
                + mSortNo + "]";
    }

}
