/*
 * Stock availability of one retail item, as received from JSON. It adds stock codes, stock amount
 * and restock time to the sales fields inherited from RetailItemAvailabilityBase. It can nest
 * child availabilities, each holding StockAvailability entries that again wrap this type, so the
 * structure is recursive.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetailItemAvailability extends RetailItemAvailabilityBase implements Serializable
{

	@SerializedName("InStockProbabilityCode")
	private String mInStockProbabilityCode;

	/**
	 * A string as received; no number parsing is done here, and likewise for the code and date
	 * fields.
	 */
	@SerializedName("AvailableStock")
	private String mAvailableStock;

	@SerializedName("InStockRangeCode")
	private String mInStockRangeCode;

	@SerializedName("InCustomerOrderRangeCode")
	private String mInCustomerOrderRangeCode;

	@SerializedName("RestockDateTime")
	private String mRestockDateTime;

	@SerializedName("RetailItemCommChildAvailabilityList")
	private RetailItemCommChildAvailabilityList mRetailItemCommChildAvailabilityList;


	public String getInStockProbabilityCode()
	{
		return mInStockProbabilityCode;
	}

	public String getAvailableStock()
	{
		return mAvailableStock;
	}

	public String getInStockRangeCode()
	{
		return mInStockRangeCode;
	}

	public String getInCustomerOrderRangeCode()
	{
		return mInCustomerOrderRangeCode;
	}

	public String getRestockDateTime()
	{
		return mRestockDateTime;
	}

	public RetailItemCommChildAvailabilityList getRetailItemCommChildAvailabilityList()
	{
		// A missing child list becomes a new empty list on every call. It is not stored, so
		// changes to it are lost.
		return mRetailItemCommChildAvailabilityList == null ? new RetailItemCommChildAvailabilityList() : mRetailItemCommChildAvailabilityList;
	}

	@Override
	public String toString()
	{
		// The base fields are private, so they are read through getters; a null sales location
		// therefore prints as empty. The child list is printed from the field, so a missing one
		// prints as null.
		return "RetailItemAvailability [mSalesMethodCode=" + getSalesMethodCode()
				+ ", mInStockProbabilityCode=" + mInStockProbabilityCode
				+ ", mRecommendedSalesLocation=" + getRecommendedSalesLocation()
				+ ", mAvailableStock=" + mAvailableStock
				+ ", mInStockRangeCode=" + mInStockRangeCode
				+ ", mAvailableStockType=" + getAvailableStockType()
				+ ", mInCustomerOrderRangeCode=" + mInCustomerOrderRangeCode
				+ ", mRestockDateTime=" + mRestockDateTime
				+ ", mRetailItemCommChildAvailabilityList=" + mRetailItemCommChildAvailabilityList + "]";
	}
}
