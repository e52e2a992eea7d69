/*
 * Gives a span of weekdays as from and to strings, which StoreRef parses as day numbers 1 to 7. A
 * to-day lower than the from-day wraps past the end of the week, so from 6 to 2 covers days 6, 7,
 * 1 and 2.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeekDayFilter implements Serializable {
    
    private static final long serialVersionUID = 2692778598553043293L;
    
    @SerializedName("WeekDayFrom")
    private String mWeekDayFrom;
    
    @SerializedName("WeekDayTo")
    private String mWeekDayTo;
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "WeekDayFilter [mWeekDayFrom=" + this.mWeekDayFrom + ", mWeekDayTo=" + this.mWeekDayTo + "]";
    }

    /**
     * @return mWeekDayFrom
     */
    public String getWeekDayFrom() {
        return this.mWeekDayFrom;
    }
    
    /**
     * @return mWeekDayTo
     */
    public String getWeekDayTo() {
        return this.mWeekDayTo;
    }
    
}
