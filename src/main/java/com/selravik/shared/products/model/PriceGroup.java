/*
 * Holds one price as Gson reads it from JSON: display strings for the price, the unit and their
 * suffixes, a validity window kept as raw date-time strings, and three numeric amounts. Every
 * field has a plain getter and setter. Nothing converts between the text and numeric forms, so a
 * caller that changes one form must update the other itself.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class PriceGroup {

    @SerializedName("price")
    private String mPrice;
    @SerializedName("priceSuffix")
    private String mPriceSuffix;
    @SerializedName("priceUnit")
    private String mPriceUnit;

    @SerializedName("priceUnitSuffix")
    private String mPriceUnitSuffix;

    /**
     * Both validity bounds stay as unparsed strings. Nothing here checks their format or that the
     * start comes before the end.
     */
    @SerializedName("ValidToDateTime")
    private String mValidToDateTime;
    @SerializedName("ValidFromDateTime")
    private String mValidFromDateTime;

    /**
     * Gson builds the object through the no-arg constructor and then overwrites only the fields
     * whose keys are present in the JSON. So this 0f is what a reader sees when the key is absent,
     * and the same holds for the two amounts below.
     */
    @SerializedName("priceValue")
    private Float mPriceValue = 0f;

    @SerializedName("priceExclusiveTax")
    private Float mPriceExclusiveTax = 0f;

    @SerializedName("includingTax")
    private Float mIncludingTax = 0f;

    public PriceGroup() {
    }

    @Override
    public String toString() {
        return "PriceGroup [mPrice=" + mPrice + ", mPriceSuffix=" + mPriceSuffix
                + ", mPriceUnit=" + mPriceUnit + ", mPriceUnitSuffix=" + mPriceUnitSuffix
                + ", mValidToDateTime=" + mValidToDateTime + ", mValidFromDateTime="
                + mValidFromDateTime + "]";
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(final String price) {
        this.mPrice = price;
    }

    public String getPriceSuffix() {
        return mPriceSuffix;
    }

    public void setPriceSuffix(final String priceSuffix) {
        this.mPriceSuffix = priceSuffix;
    }

    public String getPriceUnit() {
        return mPriceUnit;
    }

    public void setPriceUnit(final String priceUnit) {
        this.mPriceUnit = priceUnit;
    }

    public String getValidToDateTime() {
        return mValidToDateTime;
    }

    public void setValidToDateTime(final String validToDateTime) {
        this.mValidToDateTime = validToDateTime;
    }

    public String getValidFromDateTime() {
        return mValidFromDateTime;
    }

    public void setValidFromDateTime(final String validFromDateTime) {
        this.mValidFromDateTime = validFromDateTime;
    }

    public String getPriceUnitSuffix() {
        return mPriceUnitSuffix;
    }

    public void setPriceUnitSuffix(final String priceUnitSuffix) {
        this.mPriceUnitSuffix = priceUnitSuffix;
    }

    /**
     * Unboxes the Float field. The initializer keeps the field non-null for any object built by
     * the constructor.
     */
    public float getPriceValue() {
        return mPriceValue;
    }

    public void setPriceValue(final float priceValue) {
        this.mPriceValue = priceValue;
    }

    public float getPriceExclusiveTax() {
        return mPriceExclusiveTax;
    }

    public void setPriceExclusiveTax(final float priceExclusiveTax) {
        this.mPriceExclusiveTax = priceExclusiveTax;
    }

    public float getIncludingTax() {
        return mIncludingTax;
    }

    public void setIncludingTax(final float mIncludingTax) {
        this.mIncludingTax = mIncludingTax;
    }
}
