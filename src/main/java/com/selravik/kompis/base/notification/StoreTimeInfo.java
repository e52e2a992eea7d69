/*
 * Serializable record of one store opening period, mapped from JSON by Gson through the
 * SerializedName keys. A period is keyed either by a day number or by a DateRangeFilter, with open
 * and close times kept as strings. The constructors cover a day with times, a filter alone, or a
 * filter with times.
 */
package com.selravik.kompis.base.notification;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.model.stores.DateRangeFilter;

import java.io.Serializable;

public class StoreTimeInfo implements Serializable {

    @SerializedName("day")
    private Integer mDay = 0;

    @SerializedName("openTime")
    private String mOpenTime;

    @SerializedName("closeTime")
    private String mCloseTime;

    @SerializedName("dateRangeFilter")
    private DateRangeFilter mDateRangeFilter;

    public StoreTimeInfo(int day, String openTime, String closeTime) {
        mDay = day;
        mOpenTime = openTime;
        mCloseTime = closeTime;
    }

    /**
     * Leaves the open and close times null.
     */
    public StoreTimeInfo(DateRangeFilter dateRangeFilter) {
        mDateRangeFilter = dateRangeFilter;
    }

    public StoreTimeInfo(DateRangeFilter dateRangeFilter, String openTime, String closeTime) {
        mDateRangeFilter = dateRangeFilter;
        mOpenTime = openTime;
        mCloseTime = closeTime;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        this.mDay = day;
    }

    public String getOpenTime() {
        return mOpenTime;
    }

    public void setOpenTime(String openTime) {
        this.mOpenTime = openTime;
    }

    public String getCloseTime() {
        return mCloseTime;
    }

    public void setCloseTime(String closeTime) {
        this.mCloseTime = closeTime;
    }

    public DateRangeFilter getDateRangeFilter() {
        return mDateRangeFilter;
    }

    public void setDateRangeFilter(DateRangeFilter dateRangeFilter) {
        this.mDateRangeFilter = dateRangeFilter;
    }
}
