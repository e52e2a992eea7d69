/*
 * Wraps the "HourRangeFilter" array; OpeningHours reaches its hour ranges through this list, which
 * is null when the key is absent.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HourRangeFilterList implements Serializable {

    private static final long serialVersionUID = -7813538587015519417L;
    
    @SerializedName("HourRangeFilter")
	private List< HourRangeFilter > mHourRangeFilter;

    @Override
    public String toString() {
        return "HourRangeFilterList [mHourRangeFilter=" + mHourRangeFilter + "]";
    }
    
    public List< HourRangeFilter > getHourRangeFilter() {
        return mHourRangeFilter;
    }
}
