/*
 * Holds one date range filter as three raw strings from the JSON; nothing here parses or checks
 * them.
 */
package com.selravik.shared.stores.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DateRangeFilter implements Serializable {
    private static final long serialVersionUID = 2475090286161630601L;

    @SerializedName("DateRangeFilterDescription")
    private String mDateRangeFilterDescription;

    @SerializedName("DateRangeFilterDistinct")
    private String mDateRangeFilterDistinct;

    @SerializedName("DateRangeFilterId")
    private String mDateRangeFilterId;

    @Nullable
    public String getDateRangeFilterDescription() {
        return mDateRangeFilterDescription;
    }

    /**
     * Same rule as the description: a missing DateRangeFilterId key leaves this null.
     */
    @Nullable
    public String getDateRangeFilterId() {
        return mDateRangeFilterId;
    }

    @Override
    public String toString() {
        return "DateRangeFilter [mDateRangeFilterDescription=" + mDateRangeFilterDescription + ", mDateRangeFilterDistinct="
                + mDateRangeFilterDistinct + ", mDateRangeFilterId=" + mDateRangeFilterId + "]";
    }

}
