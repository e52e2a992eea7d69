/*
 * One calendar entry for store opening times. It pairs date range filters with opening hours, and
 * each OpeningHours holds hour ranges and weekday filters.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;

public class CalenderEntry implements Serializable
{
	private static final long serialVersionUID = -5500429191989895610L;

	@SerializedName("DateRangeFilterList")
	private DateRangeFilterList mDateRangeFilterList;

	@SerializedName("OpeningHoursList")
	private OpeningHoursList mOpeningHoursList;

	@Override
	public String toString()
	{
		return "CalenderEntry [mDateRangeFilterList=" + mDateRangeFilterList + ", mOpeningHoursList=" + mOpeningHoursList + "]";
	}

	/**
	 * Never returns null: a missing list is replaced by a new empty DateRangeFilterList. The
	 * default is built on every call, even when the field is set, because Java evaluates arguments
	 * first.
	 */
	public DateRangeFilterList getDateRangeFilterList()
	{
		return JavaUtil.safeValue(mDateRangeFilterList, new DateRangeFilterList());
	}

	/**
	 * Same fallback as above, with a new empty OpeningHoursList when the field is null.
	 */
	public OpeningHoursList getOpeningHoursList()
	{
		return JavaUtil.safeValue(mOpeningHoursList, new OpeningHoursList());
	}

}
