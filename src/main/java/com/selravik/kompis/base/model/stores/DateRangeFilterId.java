/*
 * Gson wrapper holding just a date range filter id, as it appears in the "DateRangeFilterId"
 * array.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DateRangeFilterId implements Serializable
{
	private static final long serialVersionUID = -6402344541372406786L;


	@SerializedName("DateRangeFilterId")
	private String mDateRangeFilterId;

	public String getDateRangeFilterId()
	{
		// Null when the key was absent.
		return mDateRangeFilterId;
	}

	@Override
	public String toString()
	{
		return "DateRangeFilterId [mDateRangeFilterId=" + mDateRangeFilterId + "]";
	}
}
