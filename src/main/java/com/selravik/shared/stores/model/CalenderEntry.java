/*
 * Gson-mapped calendar entry pairing a list of date range filters with a list of opening hours,
 * each read from the JSON key named in its annotation.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CalenderEntry implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds while the field set
     * stays compatible.
     */
    private static final long serialVersionUID = -5500429191989895610L;
    @SerializedName("DateRangeFilterList")
    private DateRangeFilterList mDateRangeFilterList;
    
    @SerializedName("OpeningHoursList")
    private OpeningHoursList mOpeningHoursList;

    @Override
    public String toString() {
        return "CalenderEntry [mDateRangeFilterList=" + mDateRangeFilterList + ", mOpeningHoursList=" + mOpeningHoursList
                + "]";
    }
    
    public DateRangeFilterList getDateRangeFilterList() {
        return mDateRangeFilterList;
    }
    
    public OpeningHoursList getOpeningHoursList() {
        return mOpeningHoursList;
    }

}
