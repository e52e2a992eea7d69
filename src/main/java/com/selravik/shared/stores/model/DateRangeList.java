/*
 * Serializable Gson wrapper holding the DateRange objects found under the "DateRange" key.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DateRangeList implements Serializable {
	private static final long serialVersionUID = -2976274577722300391L;
	@SerializedName("DateRange")
	private List<DateRange> mDateRange;

	@Override
	public String toString() {
		return "DateRangeList [mDateRange=" + mDateRange + "]";
	}

	/**
	 * Returns the deserialized list itself; null if the JSON had no "DateRange" key.
	 */
	public List<DateRange> getDateRange() {
		return mDateRange;
	}

}
