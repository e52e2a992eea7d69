package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for CalenderEntry  object.
 */
public class CalenderEntry implements Serializable {



    /**
     * unique id.
     */
    private static final long serialVersionUID = -5500429191989895610L;

    /**
     * DateRangeFilterList of APIReponse - is a List which contains a List which contains an Id
     * DateRangeFilterList.DateRangeFilterId[DateRangeFilter.DateRangeFilterId]
     */
    @SerializedName("DateRangeFilterList")
    private DateRangeFilterList mDateRangeFilterList;

    /**
     * OpeningHours of APIReponse  - a List which contains another List which contaions HourRangeFilters and WeekDayFilters
     */
    @SerializedName("OpeningHoursList")
    private OpeningHoursList mOpeningHoursList;


    public CalenderEntry() {
        super();
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "CalenderEntry [mDateRangeFilterList=" + mDateRangeFilterList +
                ", mOpeningHoursList=" + mOpeningHoursList + "]";
    }

    /**
     * May return null when the response has no DateRangeFilterList.
     */
    public DateRangeFilterList getDateRangeFilterList() {
        return mDateRangeFilterList;
    }

    /**
     * May return null when the response has no OpeningHoursList; callers must check before
     * iterating.
     */
    public OpeningHoursList getOpeningHoursList() {
        return mOpeningHoursList;
    }
}
