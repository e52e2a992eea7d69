/*
 * Holds a single date range filter ID string; StoreClosedFilterList and DateRangeFilterList both
 * keep lists of this type.
 */
package com.selravik.shared.stores.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DateRangeFilterId implements Serializable {
    private static final long serialVersionUID = -6402344541372406786L;

    @SerializedName("DateRangeFilterId")
    private String mDateRangeFilterId;

    /**
     * Null if the JSON object lacked the DateRangeFilterId key.
     */
    @Nullable
    public String getDateRangeFilterId() {
        return mDateRangeFilterId;
    }

    @Override
    public String toString() {
        return "DateRangeFilterId [mDateRangeFilterId=" + mDateRangeFilterId + "]";
    }

}
