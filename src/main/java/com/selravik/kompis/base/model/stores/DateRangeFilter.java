/*
 * One date range filter read from JSON with a description, a distinct value and an id, all kept as
 * raw strings.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DateRangeFilter implements Serializable
{
	private static final long serialVersionUID = 2475090286161630601L;

	@SerializedName("DateRangeFilterDescription")
	private String mDateRangeFilterDescription;

	@SerializedName("DateRangeFilterDistinct")
	private String mDateRangeFilterDistinct;

	@SerializedName("DateRangeFilterId")
	private String mDateRangeFilterId;

	/**
	 * Any getter returns null when its key was missing from the JSON, because Gson leaves the
	 * field unset.
	 */
	public String getDateRangeFilterDescription()
	{
		return mDateRangeFilterDescription;
	}

	/**
	 * Gives the filter's id as the raw string from the JSON.
	 */
	public String getDateRangeFilterId()
	{
		return mDateRangeFilterId;
	}

	@Override
	public String toString()
	{
		return "DateRangeFilter [mDateRangeFilterDescription=" + mDateRangeFilterDescription + ", mDateRangeFilterDistinct=" + mDateRangeFilterDistinct + ", mDateRangeFilterId=" + mDateRangeFilterId + "]";
	}

}
