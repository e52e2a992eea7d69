/*
 * Gson model for a price as a currency code and a gross amount, both kept as strings, so readers
 * must parse the amount.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

class DeliveryPrice {
    @SuppressWarnings("unused")
    @SerializedName("CurrencyCode")
    private String mCurrencyCode;

    @SuppressWarnings("unused")
    @SerializedName("GrossAmount")
    private String mGrossAmount;

    String getGrossAmount() {
        return mGrossAmount;
    }

    String getCurrencyCode() {
        return mCurrencyCode;
    }
}
