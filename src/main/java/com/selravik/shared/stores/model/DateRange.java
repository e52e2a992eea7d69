/*
 * Serializable Gson model for a begin/end pair, kept as unparsed Strings from the "DateRangeBegin"
 * and "DateRangeEnd" keys.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DateRange implements Serializable {
	/**
	 * Fixed so that instances written by Java serialization still read back after recompiling, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 2319401234106822214L;
	@SerializedName("DateRangeBegin")
	private String mDateRangeBegin;
	@SerializedName("DateRangeEnd")
	private String mDateRangeEnd;

	@Override
	public String toString() {
		return "DateRange [mDateRangeBegin=" + mDateRangeBegin + ", mDateRangeEnd=" + mDateRangeEnd + "]";
	}

	public String getDateRangeBegin() {
		return mDateRangeBegin;
	}

	public String getDateRangeEnd() {
		return mDateRangeEnd;
	}
}
