/*
 * Availability of one child item inside a parent's availability. It carries item number, item type
 * and a list of StockAvailability entries, on top of the inherited sales fields.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class RetailItemCommChildAvailability extends RetailItemAvailabilityBase implements Serializable
{
	@SerializedName("StockAvailability")
	private List<StockAvailability> mStockAvailability;

	public List<StockAvailability> getStockAvailability()
	{
		// Returns an immutable empty list when the array was absent, so adding to the result
		// throws UnsupportedOperationException.
		return mStockAvailability == null ? Collections.<StockAvailability>emptyList() : mStockAvailability;
	}


	@SerializedName("ItemNo")
	private String mItemNo;

	@SerializedName("ItemType")
	private String mItemType;


	@Override
	public String toString()
	{
		return "RetailItemCommChildAvailability [mItemNo=" + mItemNo
				+ ", mItemType=" + mItemType
				+ ", mAvailableStockType=" + getAvailableStockType()
				+ ", mRecommendedSalesLocation=" + getRecommendedSalesLocation()
				+ ", mSalesMethodCode=" + getSalesMethodCode() + "]";
	}

	public String getItemNo()
	{
		return mItemNo;
	}

	/**
	 * The only setter in this class; it replaces whatever item number Gson read.
	 */
	public void setItemNo(String itemNo)
	{
		mItemNo = itemNo;
	}

	public String getItemType()
	{
		return mItemType;
	}

}
