/*
 * A retail price entry mapped by Gson: its type, validity window, reason code, comparable unit
 * price and two amounts. The gross price arrives as a number and the tax-exclusive price as text.
 * Each getter turns its form into a float, with 0 as the fallback.
 */
package com.selravik.shared.products.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.shared.util.BasePriceUtil;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Because the class is Serializable, every object it holds by reference, including the
 * ComparableUnitPrice, must also be serializable for Java serialization to work.
 */
public class RetailItemCommPrice implements Serializable {
    @SerializedName("RetailPriceType")
    @Expose
    private String mRetailPriceType;

    @SerializedName("ValidFromDateTime")
    @Expose
    private String mValidFromDateTime;

    @SerializedName("ValidToDateTime")
    @Expose
    private String mValidToDateTime;

    @SerializedName("Price")
    @Expose
    private Float mPrice;

    @SerializedName("PriceExclTax")
    @Expose
     private String mPriceExclusiveTax;

    @SerializedName("ReasonCode")
    @Expose
    private String mReasonCode;

    @SerializedName("ComparableUnitPrice")
    @Expose
    private ComparableUnitPrice mComparableUnitPrice;

    public RetailItemCommPrice() {

    }

    @Nullable
    public String getValidToDateTime() {
        return mValidToDateTime;
    }

    @Nullable
    public String getValidFromDateTime() {
        return mValidFromDateTime;
    }

    @Nullable
    public String getRetailPriceType() {
        return mRetailPriceType;
    }

    public float getPrice() {
        // A missing "Price" key leaves the Float null, so this returns 0 instead of failing on
        // unboxing.
        return mPrice != null ? mPrice : 0F;
    }

    public float getPriceExclusiveTax() {
        float priceExclusiveTAX = 0F;
        // Any ParseException is swallowed, so text that fails to parse reads as 0, the same as a
        // true zero price.
        try {
            priceExclusiveTAX = BasePriceUtil.parseStringToFloat(mPriceExclusiveTax);
        } catch (ParseException ignored) {
        }
        return priceExclusiveTAX;
    }

    @Nullable
    public ComparableUnitPrice getComparableUnitPrice() {
        return mComparableUnitPrice;
    }

    @Nullable
    public String getReasonCode() {
        return mReasonCode;
    }



}
