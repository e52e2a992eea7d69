/*
 * One opening-hours rule: a set of hour ranges combined with a set of weekday filters.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpeningHours implements Serializable
{
	private static final long serialVersionUID = 9063067176038822157L;

	@SerializedName("HourRangeFilterList")
	private HourRangeFilterList mHourRangeFilterList;

	@SerializedName("WeekDayFilterList")
	private WeekDayFilterList mWeekDayFilterList;

	@Override
	public String toString()
	{
		return "OpeningHours [mHourRangeFilterList=" + mHourRangeFilterList + ", mWeekDayFilterList=" + mWeekDayFilterList + "]";
	}

	public HourRangeFilterList getHourRangeFilterList()
	{
		// Never returns null. A missing list is replaced by a new empty HourRangeFilterList on
		// each call, and that replacement is not stored, so changes to it are lost.
		return mHourRangeFilterList == null ? new HourRangeFilterList() : mHourRangeFilterList;
	}

	public WeekDayFilterList getWeekDayFilterList()
	{
		// Same per-call empty fallback, for the weekday filters.
		return mWeekDayFilterList == null ? new WeekDayFilterList() : mWeekDayFilterList;
	}
}
