/*
 * Holds one price record of a product as Gson parses it: the tax-inclusive price as a number, the
 * tax-exclusive and maximum prices as text, a price type, a validity window, a reason code and a
 * comparable unit price. The numeric getters return 0 for missing data instead of null or an
 * exception. A missing price becomes 0. The text amounts go through parseStringToFloat, which logs
 * and returns 0 when the text is empty or BasePriceUtil cannot parse it. getTax derives the tax
 * from two of these values.
 */
package com.selravik.kompis.base.products.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.BasePriceUtil;

import java.io.Serializable;
import java.text.ParseException;

import timber.log.Timber;

/**
 * <b>&lt;xsd:complexType name="RetailItemCommPrice"&gt;</b>
 * Holds the monetary value of the product, the company pays to acquire
 * or to provide the product.
 */
public class RetailItemCommPrice implements Serializable {

    @Expose
    @SerializedName("Price")
    private Float mPrice;

    @Expose
    @SerializedName("PriceExclTax")
    private String mPriceExclusiveTax;

    @Expose
    @SerializedName("RetailPriceType")
    private String mRetailPriceType;

    @Expose
    @SerializedName("ValidFromDateTime")
    private String mValidFromDateTime;

    @Expose
    @SerializedName("ValidToDateTime")
    private String mValidToDateTime;

    @Expose
    @SerializedName("MaximumRetailPrice")
    private String mMaximumRetailPrice;

    @Expose
    @SerializedName("ReasonCode")
    private String mReasonCode;

    @Expose
    @SerializedName("ComparableUnitPrice")
    private ComparableUnitPrice mComparableUnitPrice;

    @Expose
    @SerializedName("classUnitType")
    private String mClassUnitType;

    public String getValidToDateTime() {
        return mValidToDateTime;
    }

    public String getValidFromDateTime() {
        return mValidFromDateTime;
    }

    public String getRetailPriceType() {
        return mRetailPriceType;
    }

    /**
     * Gives the price assigned to product. The price is inclusive of tax.
     *
     * @return the price of the product.
     */
    public float getPrice() {
        return mPrice != null ? mPrice : 0.0f;
    }

    public float getPriceExclusiveTax() {
        return parseStringToFloat(mPriceExclusiveTax);
    }

    /**
     * Empty or null input is logged as a warning, and a parse failure as an error with its
     * exception, so the two cases can be told apart in the logs; both return 0.
     */
    private float parseStringToFloat(String floatValue) {
        if (TextUtils.isEmpty(floatValue)) {
            Timber.w("Failed to parse String %s to Float", floatValue);
            return 0.0f;
        }
        try {
            return BasePriceUtil.parseStringToFloat(floatValue);
        } catch (ParseException exception) {
            Timber.e(exception, "Failed to parse String %s to Float", floatValue);
            return 0.0f;
        }
    }

    float getMaximumRetailPrice() {
        return parseStringToFloat(mMaximumRetailPrice);
    }

    public ComparableUnitPrice getComparableUnitPrice() {
        return mComparableUnitPrice;
    }

    public String getReasonCode() {
        return mReasonCode;
    }

    /**
     * Gives the tax amount assigned to product.
     *
     * @return the tax of the product.
     */
    public float getTax() {
        // For example, a price of 12.5 and exclusive text that parses to 10.0 give 2.5. If the
        // exclusive text is missing or unparseable, it counts as 0 and the whole price comes back
        // as tax.
        return getPrice() - getPriceExclusiveTax();
    }

}
