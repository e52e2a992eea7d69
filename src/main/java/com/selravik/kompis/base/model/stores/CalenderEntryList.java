/*
 * Gson wrapper for the "CalenderEntry" array, the top of the store calendar structure.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CalenderEntryList implements Serializable
{
	private static final long serialVersionUID = -3196859128892523697L;

	@SerializedName("CalenderEntry")
	private List<CalenderEntry> mCalenderEntry;

	@Override
	public String toString()
	{
		return "CalenderEntryList [mCalenderEntry=" + mCalenderEntry + "]";
	}

	public List<CalenderEntry> getCalenderEntry()
	{
		// A missing array gives Collections.emptyList, which is immutable, so adding to the result
		// throws UnsupportedOperationException.
		return mCalenderEntry == null ? Collections.<CalenderEntry>emptyList() : mCalenderEntry;
	}

}
