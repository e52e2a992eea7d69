/*
 * One opening-hour range whose begin and end stay as the strings sent in the JSON, so no time
 * parsing or ordering check happens here.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HourRangeFilter implements Serializable {

    private static final long serialVersionUID = 7754491887626691844L;
    
    @SerializedName("HourRangeBegin")
	private String mHourRangeBegin;
    
    @SerializedName("HourRangeEnd")
	private String mHourRangeEnd;

    @Override
    public String toString() {
        return "HourRangeFilter [mHourRangeBegin=" + mHourRangeBegin + ", mHourRangeEnd=" + mHourRangeEnd + "]";
    }
    
    public String getHourRangeBegin() {
        return mHourRangeBegin;
    }
    
    public String getHourRangeEnd() {
        return mHourRangeEnd;
    }
}
