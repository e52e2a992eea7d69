/*
 * Wraps one RetailItemAvailability under the JSON key "RetailItemAvailability".
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StockAvailability implements Serializable
{
    @SerializedName("RetailItemAvailability")
	private RetailItemAvailability mRetailItemAvailability;

	/**
	 * Unlike the list wrappers, this getter has no fallback and returns null when the key was
	 * missing.
	 */
	public RetailItemAvailability getRetailItemAvailability()
	{
		return mRetailItemAvailability;
	}

	@Override
	public String toString()
	{
		return "StockAvailability{" +
				"mRetailItemAvailability=" + mRetailItemAvailability +
				'}';
	}
}
