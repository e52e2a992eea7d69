/*
 * Holds two parallel JSON arrays under one object: full DateRangeFilter entries and bare
 * DateRangeFilterId entries.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class DateRangeFilterList implements Serializable
{
	private static final long serialVersionUID = 7057970294412744980L;

	@SerializedName("DateRangeFilter")
	private List<DateRangeFilter> mDateRangeFilter;

	@SerializedName("DateRangeFilterId")
	private List<DateRangeFilterId> mDateRangeFilterId;


	/**
	 * Returns an immutable empty list when the array was missing, so callers can iterate without a
	 * null check but cannot add to the result.
	 */
	public List<DateRangeFilterId> getDateRangeFilterId()
	{
		return JavaUtil.safeValue(mDateRangeFilterId, Collections.<DateRangeFilterId>emptyList());
	}

	@Override
	public String toString()
	{
		return "DateRangeFilterList [mDateRangeFilter=" + mDateRangeFilter + "]";
	}

	public List<DateRangeFilter> getDateRangeFilter()
	{
		// Same empty-list fallback as above, here for the full filter entries.
		return JavaUtil.safeValue(mDateRangeFilter, Collections.<DateRangeFilter>emptyList());
	}
}
