/*
 * Carries four unit-price strings from JSON: metric and imperial, each with and without the
 * ExclTax variant. Only the two plain metric and imperial values have getters, and all four appear
 * in toString.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComparableUnitPrice implements Serializable {

    @SerializedName("UnitPriceMetric")
    private String mUnitPriceMetric;

    @SerializedName("UnitPriceMetricExclTax")
    private String mUnitPriceMetricExclTax;

    @SerializedName("UnitPriceImperial")
    private String mUnitPriceImperial;

    @SerializedName("UnitPriceImperialExclTax")
    private String mUnitPriceImperialExclTax;

    @Override
    public String toString() {
        return "ComparableUnitPrice [mUnitPriceMetric=" + mUnitPriceMetric + ", mUnitPriceMetricExclTax=" + mUnitPriceMetricExclTax + ", mUnitPriceImperial=" + mUnitPriceImperial + ", mUnitPriceImperialExclTax=" + mUnitPriceImperialExclTax + "]";
    }

    /**
     * Returns the raw field, which is null when its key was absent from the JSON.
     */
    public String getUnitPriceMetric() {
        return mUnitPriceMetric;
    }

    public String getUnitPriceImperial() {
        return mUnitPriceImperial;
    }
}
