package com.selravik.baseNetwork.model.stores;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for OpeningHours  object.
 */
public class OpeningHours implements Serializable {

    /**
     * unique id.
     */
    private static final long serialVersionUID = 9063067176038822157L;


    /**
     * HourRangeFilterList of APIReponse    - Contains a list of HourRangeFilter
     */
    @SerializedName("HourRangeFilterList")
    private HourRangeFilterList mHourRangeFilterList;

    /**
     * WeekDayFilterList of APIReponse    - Contains a list of WeekDayFilters
     */
    @SerializedName("WeekDayFilterList")
    private WeekDayFilterList mWeekDayFilterList;


    public OpeningHours() {
        super();
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "OpeningHours [mHourRangeFilterList=" + mHourRangeFilterList +
                ", mWeekDayFilterList=" + mWeekDayFilterList + "]";
    }

    /**
     * A missing value gets a fresh empty object on every call that is never saved, so changes made
     * to it are lost; its list getter then returns an empty list.
     */
    public @NonNull HourRangeFilterList getHourRangeFilterList() {
        return mHourRangeFilterList == null ? new HourRangeFilterList() : mHourRangeFilterList;
    }

    /**
     * Like the hour range getter, this returns a new unsaved object each time the field is absent.
     */
    public @NonNull WeekDayFilterList getWeekDayFilterList() {
        return mWeekDayFilterList == null ? new WeekDayFilterList() : mWeekDayFilterList;
    }
}
