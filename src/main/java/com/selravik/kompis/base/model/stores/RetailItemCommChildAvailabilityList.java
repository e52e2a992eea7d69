/*
 * Gson wrapper for the "RetailItemCommChildAvailability" array inside an item's availability.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class RetailItemCommChildAvailabilityList implements Serializable
{

	@SerializedName("RetailItemCommChildAvailability")
	private List<RetailItemCommChildAvailability> mRetailItemCommChildAvailability;

	@Override
	public String toString()
	{
		return "RetailItemCommChildAvailabilityList [mRetailItemCommChildAvailability=" + mRetailItemCommChildAvailability + "]";
	}

	public List<RetailItemCommChildAvailability> getRetailItemCommChildAvailability()
	{
		// Falls back to an immutable empty list, so a missing array reads as no children.
		return mRetailItemCommChildAvailability == null ? Collections.<RetailItemCommChildAvailability>emptyList() : mRetailItemCommChildAvailability;
	}

}
