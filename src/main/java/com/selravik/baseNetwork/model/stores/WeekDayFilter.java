/*
 * Holds a weekday range as the raw "WeekDayFrom" and "WeekDayTo" strings from JSON.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeekDayFilter implements Serializable {

    private static final long serialVersionUID = 2692778598553043293L;

    @SerializedName("WeekDayFrom")
    private String mWeekDayFrom;

    @SerializedName("WeekDayTo")
    private String mWeekDayTo;

    @Override
    public String toString() {
        return "WeekDayFilter [mWeekDayFrom=" + mWeekDayFrom + ", mWeekDayTo=" + mWeekDayTo + "]";
    }

    /**
     * The string is not parsed or checked against a day name here; callers interpret it.
     */
    public String getWeekDayFrom() {
        return mWeekDayFrom;
    }

    public String getWeekDayTo() {
        return mWeekDayTo;
    }

}
