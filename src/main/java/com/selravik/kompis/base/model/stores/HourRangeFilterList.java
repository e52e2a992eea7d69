/*
 * Gson wrapper for the "HourRangeFilter" array inside one OpeningHours.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class HourRangeFilterList implements Serializable
{
	private static final long serialVersionUID = -7813538587015519417L;

	@SerializedName("HourRangeFilter")
	private List<HourRangeFilter> mHourRangeFilter;

	@Override
	public String toString()
	{
		return "HourRangeFilterList [mHourRangeFilter=" + mHourRangeFilter + "]";
	}

	public List<HourRangeFilter> getHourRangeFilter()
	{
		// Falls back to an immutable empty list, so a missing array reads as no hour ranges.
		return mHourRangeFilter == null ? Collections.<HourRangeFilter>emptyList() : mHourRangeFilter;
	}

}
