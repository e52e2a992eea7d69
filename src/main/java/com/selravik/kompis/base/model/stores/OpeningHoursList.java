/*
 * Gson wrapper for the "OpeningHours" array in a calendar entry.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class OpeningHoursList implements Serializable
{
	private static final long serialVersionUID = 926998896859613462L;

	@SerializedName("OpeningHours")
	private List<OpeningHours> mOpeningHours;

	@Override
	public String toString()
	{
		return "OpeningHoursList [mOpeningHours=" + mOpeningHours + "]";
	}

	public List<OpeningHours> getOpeningHours()
	{
		// Passes an immutable empty list as the fallback to JavaUtil.safeValue for a missing
		// array.
		return JavaUtil.safeValue(mOpeningHours, Collections.<OpeningHours>emptyList());
	}


}
