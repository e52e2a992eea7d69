/*
 * Gson-mapped price block of a sales order. It holds the gross, VAT and net amounts as strings,
 * which SalesOrderModel parses to floats, plus a currency code and a discount list. Only
 * getDiscountList passes a fallback to JavaUtil.safeValue; the other getters return their fields
 * as stored.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class SalesOrderPrice {

    @SerializedName("CurrencyCode")
    private String mCurrencyCode;

    @SerializedName("GrossAmount")
    private String mGrossAmount;

    @SerializedName("DiscountList")
    private DiscountList mDiscountList;

    @SerializedName("VatAmount")
    private String mVatAmount;

    @SerializedName("NetAmount")
    private String mNetAmount;

    String getGrossAmount() {
        return mGrossAmount;
    }

    String getCurrencyCode() {
        return mCurrencyCode;
    }

    DiscountList getDiscountList() {
        return JavaUtil.safeValue(mDiscountList, new DiscountList());
    }

    String getVatAmount() {
        return mVatAmount;
    }

    String getNetAmount() {
        return mNetAmount;
    }
}
