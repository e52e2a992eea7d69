/*
 * Serializable value object for one store hours entry. Which of the three constructors is used
 * decides which fields are set, and the getters return them unchanged.
 */
package com.selravik.shared.notification;

import com.selravik.shared.stores.model.DateRangeFilter;

import java.io.Serializable;

/**
 * Opening and closing time of a store: on a week day, or over a date range (special opening days
 * and closed days, where a closed day has no times).
 */
public class StoreTimeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The week day is set only by the first constructor. Both date-range constructors leave it at
     * 0, so a 0 day alone doesn't say whether an entry is weekly.
     */
    private int mDay;
    private String mOpenTime;
    private String mCloseTime;
    private DateRangeFilter mDateRangeFilter;

    public StoreTimeInfo(int day, String openTime, String closeTime) {
        mDay = day;
        mOpenTime = openTime;
        mCloseTime = closeTime;
    }

    /**
     * Sets only the range: both times stay null and the day stays 0.
     */
    public StoreTimeInfo(DateRangeFilter dateRangeFilter) {
        mDateRangeFilter = dateRangeFilter;
    }

    /**
     * Same as the closed-range form, but with times, so a null open time is what separates a
     * closed range from an opening one.
     */
    public StoreTimeInfo(DateRangeFilter dateRangeFilter, String openTime, String closeTime) {
        mDateRangeFilter = dateRangeFilter;
        mOpenTime = openTime;
        mCloseTime = closeTime;
    }

    public int getDay() {
        return mDay;
    }

    public String getOpenTime() {
        return mOpenTime;
    }

    public String getCloseTime() {
        return mCloseTime;
    }

    public DateRangeFilter getDateRangeFilter() {
        return mDateRangeFilter;
    }
}
