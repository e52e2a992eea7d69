/*
 * Holds one price as read from JSON: display strings for the price, suffix, unit and unit suffix,
 * validity date-time strings, and a numeric priceValue. Every field has a plain getter and setter.
 * Nothing here parses the date strings or checks that the text and the number agree.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceGroup implements Serializable {

	@SerializedName("price")
	private String mPrice;

	@SerializedName("priceSuffix")
	private String mPriceSuffix;

	@SerializedName("priceUnit")
	private String mPriceUnit;

	@SerializedName("priceUnitSuffix")
	private String mPriceUnitSuffix;
	
	/**
	 * These two keys are capitalised, unlike the lowercase keys elsewhere in this class, and Gson
	 * matches keys case-sensitively.
	 */
	@SerializedName("ValidToDateTime")
	private String mValidToDateTime;
	
	@SerializedName("ValidFromDateTime")
	private String mValidFromDateTime;
	
	/**
	 * Starts at 0.0f when the object is built through the no-arg constructor, which Gson uses, so
	 * a missing priceValue key reads as 0.
	 */
	@SerializedName("priceValue")
	private Float mPriceValue = 0.0f;

	@Override
	public String toString() {
		return "PriceGroup [mPrice=" + mPrice + ", mPriceSuffix=" + mPriceSuffix + ", mPriceUnit=" + mPriceUnit + ", mPriceUnitSuffix=" + mPriceUnitSuffix + ", mValidToDateTime=" + mValidToDateTime + ", mValidFromDateTime=" + mValidFromDateTime + "]";
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String price) {
		mPrice = price;
	}

	public String getPriceSuffix() {
		return mPriceSuffix;
	}

	public void setPriceSuffix(String priceSuffix) {
		mPriceSuffix = priceSuffix;
	}

	public String getPriceUnit() {
		return mPriceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		mPriceUnit = priceUnit;
	}

	public String getValidToDateTime() {
		return mValidToDateTime;
	}

	public void setValidToDateTime(String validToDateTime) {
		mValidToDateTime = validToDateTime;
	}

	public String getValidFromDateTime() {
		return mValidFromDateTime;
	}

	public void setValidFromDateTime(String validFromDateTime) {
		mValidFromDateTime = validFromDateTime;
	}

	public String getPriceUnitSuffix() {
		return mPriceUnitSuffix;
	}

	public void setPriceUnitSuffix(String priceUnitSuffix) {
		mPriceUnitSuffix = priceUnitSuffix;
	}
	
	/**
	 * Unboxes the stored Float into a primitive float.
	 */
	public float getPriceValue() {
		return mPriceValue;
	}

	public void setPriceValue(float priceValue) {
		mPriceValue = priceValue;
	}
}
