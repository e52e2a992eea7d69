package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class RetailItemFee {

    @SerializedName("FeeType")
    private String mFeeType;

    /**
     * Defaults to 0 so the float getter does not fail when the amount is absent; an explicit null
     * in the JSON is read as 0 too.
     */
    @SerializedName("FeeAmount")
    private Float mFeeAmount = 0.0f;

    @SerializedName("CurrencyCode")
    private String mCurrencyCode;

    public String getFeeType() {
        return mFeeType;
    }

    public float getFeeAmount() {
        return mFeeAmount != null ? mFeeAmount : 0f;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }
    @Override
    public String toString() {
        return "RetailItemFee [mFeeType=" + mFeeType + ", mFeeAmount="
                + mFeeAmount + ", mCurrencyCode=" + mCurrencyCode + "]";
    }


}
