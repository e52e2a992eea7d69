/*
 * Java-serializable wrapper for the weekday ranges read from the "WeekDayFilter" array.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeekDayFilterList implements Serializable {

    private static final long          serialVersionUID = -8394388730497753236L;

    @Nullable
    @SerializedName("WeekDayFilter")
    private List<WeekDayFilter> mWeekDayFilter;

    @Override
    public String toString() {
        return "WeekDayFilterList [mWeekDayFilter=" + mWeekDayFilter + "]";
    }

    /**
     * Returns the stored list itself, which is null when the JSON lacks the key.
     */
    @Nullable
    public List<WeekDayFilter> getWeekDayFilter() {
        return mWeekDayFilter;
    }

}
