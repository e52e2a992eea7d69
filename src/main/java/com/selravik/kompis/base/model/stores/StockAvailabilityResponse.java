/*
 * Top-level reply holding a list of StockAvailability entries, each wrapping one item's
 * availability.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class StockAvailabilityResponse implements Serializable
{
    @SerializedName("StockAvailability")
    private List<StockAvailability> mStockAvailability;

	@Override
	public String toString()
	{
		return "StockAvailabilityResponse [mStockAvailability=" + mStockAvailability + "]";
	}

	public List<StockAvailability> getStockAvailability()
	{
		// A missing array gives an immutable empty list, so callers can loop without a null check
		// but cannot add to the result.
		return mStockAvailability == null ? Collections.<StockAvailability>emptyList() : mStockAvailability;
	}
}
