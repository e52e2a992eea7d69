package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetailItemFee implements Serializable {

	@SerializedName("CurrencyCode") private String mCurrencyCode;
	/**
	 * Defaults to 0, but an explicit JSON null would overwrite it with null. The float getter then
	 * treats that as 0.
	 */
	@SerializedName("FeeAmount") private Float mFeeAmount = 0f;
	@SerializedName("FeeType") private String mFeeType;

	public String getFeeType() {
		return mFeeType;
	}

	public float getFeeAmount() {
		return mFeeAmount != null ? mFeeAmount : 0f;
	}

	public String getCurrencyCode() {
		return mCurrencyCode;
	}

	@Override public String toString() {
		return "RetailItemFee [mFeeType=" + mFeeType + ", mFeeAmount=" + mFeeAmount + ", mCurrencyCode=" + mCurrencyCode + "]";
	}

}
