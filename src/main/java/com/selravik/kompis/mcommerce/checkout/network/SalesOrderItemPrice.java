/*
 * Price of one order line as Gson reads it: gross amount, regular gross amount, currency code and
 * discount type, all kept as strings. Getters return the raw fields with no fallback or parsing,
 * so each is null when its key is missing.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

class SalesOrderItemPrice {

    @SerializedName("GrossAmount")
    private String mGrossAmount;

    @SerializedName("CurrencyCode")
    private String mCurrencyCode;

    @SerializedName("RegularGrossAmount")
    private String mRegularGrossAmount;

    @SerializedName("DiscountType")
    private String mDiscountType;

    String getGrossAmount() {
        return mGrossAmount;
    }

    String getCurrencyCode() {
        return mCurrencyCode;
    }

    String getRegularGrossAmount() {
        return mRegularGrossAmount;
    }

    String getDiscountType() {
        return mDiscountType;
    }

}
