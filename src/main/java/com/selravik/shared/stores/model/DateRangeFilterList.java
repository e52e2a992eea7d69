/*
 * Groups date range filters with a separate list of filter IDs, each read from its own JSON key;
 * both getters return the lists as stored, or null if the key was missing.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DateRangeFilterList implements Serializable {
    private static final long serialVersionUID = 7057970294412744980L;
    @SerializedName("DateRangeFilter")
    private List<DateRangeFilter> mDateRangeFilter;

    @SerializedName("DateRangeFilterId")
    private List<DateRangeFilterId> mDateRangeFilterId;

    public List<DateRangeFilterId> getDateRangeFilterId() {
        return mDateRangeFilterId;
    }

    @Override
    public String toString() {
        return "DateRangeFilterList [mDateRangeFilter=" + mDateRangeFilter + "]";
    }

    public List<DateRangeFilter> getDateRangeFilter() {
        return mDateRangeFilter;
    }

}
