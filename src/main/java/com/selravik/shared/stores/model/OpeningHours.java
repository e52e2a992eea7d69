/*
 * Joins a list of hour ranges with a week day filter list into one opening-hours block;
 * OpeningHoursList holds several such blocks, and CalenderEntry reaches them through that list.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpeningHours implements Serializable {

    private static final long serialVersionUID = 9063067176038822157L;
    
    @SerializedName("HourRangeFilterList")
	private HourRangeFilterList  mHourRangeFilterList;
    
    @SerializedName("WeekDayFilterList")
    private WeekDayFilterList  mWeekDayFilterList;

    @Override
    public String toString() {
        return "OpeningHours [mHourRangeFilterList=" + mHourRangeFilterList + ", mWeekDayFilterList=" + mWeekDayFilterList
                + "]";
    }  
    
    public HourRangeFilterList  getHourRangeFilterList() {
        return mHourRangeFilterList;
    }  
    
    public WeekDayFilterList getWeekDayFilterList() {
        return mWeekDayFilterList;
    }
}
