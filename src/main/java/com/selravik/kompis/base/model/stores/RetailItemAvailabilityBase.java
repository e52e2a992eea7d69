/*
 * Sales fields shared by item and child availability: sales location, stock type and sales method
 * code. The code is compared against the service code constants declared here.
 */
package com.selravik.kompis.base.model.stores;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class RetailItemAvailabilityBase implements Serializable
{
	private static final String SHOWROOM_MARKET_HALL_UNTRANSLATED = "SHOWROOM/MARKET HALL";

	/**
	 * Sales method codes as they appear in the JSON strings; only the first is read in this class.
	 */
	public static final String SATELITE_SERVICE_CODE = "0";
	public static final String SELF_SERVICE_CODE = "1";
	public static final String FULL_SERVICE_CODE = "2";
	public static final String DDS_SERVICE_CODE = "3";

	/**
	 * Returned as blank if null.
	 */
	@SerializedName("RecommendedSalesLocation")
	private String mRecommendedSalesLocation;

	@SerializedName("AvailableStockType")
	private String mAvailableStockType;

	@SerializedName("SalesMethodCode")
	private String mSalesMethodCode;


	/**
	 * Returns an empty string instead of null, so isShowroomMarketHall treats a missing location
	 * as empty.
	 */
	public String getRecommendedSalesLocation()
	{
		 return mRecommendedSalesLocation == null ? "" : mRecommendedSalesLocation;
	}

	public String getAvailableStockType()
	{
		return mAvailableStockType;
	}

	public String getSalesMethodCode()
	{
		return mSalesMethodCode;
	}

	public boolean isShowroomMarketHall()
	{
		// Calling equals on the constant side makes a null code simply false. Examples: code "0"
		// with a null location gives true; code "0" with any other location gives false; code "1"
		// gives false.
		return SATELITE_SERVICE_CODE.equals(getSalesMethodCode())
				&& (TextUtils.isEmpty(getRecommendedSalesLocation()) || SHOWROOM_MARKET_HALL_UNTRANSLATED.equals(getRecommendedSalesLocation()));
	}


}
