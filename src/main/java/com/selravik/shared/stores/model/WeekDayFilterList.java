/*
 * Wraps the "WeekDayFilter" array; StoreRef applies an entry's hour range once for each filter in
 * it, so several filters can give one entry separate day spans.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeekDayFilterList implements Serializable {
    
    private static final long serialVersionUID = -8394388730497753236L;
    
    @SerializedName("WeekDayFilter")
    private List<WeekDayFilter> mWeekDayFilter;
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "WeekDayFilterList [mWeekDayFilter=" + this.mWeekDayFilter + "]";
    }

    /**
     * @return mWeekDayFilter
     */
    public List<WeekDayFilter> getWeekDayFilter() {
        // Null or empty sends StoreRef to its date-id or whole-week handling instead.
        return this.mWeekDayFilter;
    }

}
