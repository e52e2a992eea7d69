/*
 * One opening-time range, with its start and end kept as the raw strings from the JSON. No time
 * parsing or ordering is done here.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HourRangeFilter implements Serializable
{
	private static final long serialVersionUID = 7754491887626691844L;

	@SerializedName("HourRangeBegin")
	private String mHourRangeBegin;

	@SerializedName("HourRangeEnd")
	private String mHourRangeEnd;

	@Override
	public String toString()
	{
		return "HourRangeFilter [mHourRangeBegin=" + mHourRangeBegin + ", mHourRangeEnd=" + mHourRangeEnd + "]";
	}

	/**
	 * Null when "HourRangeBegin" was absent, and likewise for the end getter.
	 */
	public String getHourRangeBegin()
	{
		return mHourRangeBegin;
	}

	public String getHourRangeEnd()
	{
		return mHourRangeEnd;
	}

}
