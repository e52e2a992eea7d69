/*
 * Holds the four comparable unit prices, metric and imperial, each with and without tax, as Gson
 * reads them from JSON. The values stay strings exactly as received and are never parsed to
 * numbers here. Serializable, so it can travel inside serialized objects.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComparableUnitPrice implements Serializable{

    /**
     * Each price field is null when its key is absent, so every getter may return null.
     */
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
        return "ComparableUnitPrice [mUnitPriceMetric=" + mUnitPriceMetric
                + ", mUnitPriceMetricExclTax=" + mUnitPriceMetricExclTax
                + ", mUnitPriceImperial=" + mUnitPriceImperial
                + ", mUnitPriceImperialExclTax=" + mUnitPriceImperialExclTax
                + "]";
    }

    /**
     * @return the mUnitPriceMetric
     */
    public String getUnitPriceMetric() {
        return mUnitPriceMetric;
    }

    /**
     * @return the mUnitPriceMetricExclTax
     */
    public String getUnitPriceMetricExclTax() {
        return mUnitPriceMetricExclTax;
    }

    /**
     * @return the mUnitPriceImperial
     */
    public String getUnitPriceImperial() {
        return mUnitPriceImperial;
    }

    /**
     * @return the mUnitPriceImperialExclTax
     */
    public String getUnitPriceImperialExclTax() {
        return mUnitPriceImperialExclTax;
    }

}
