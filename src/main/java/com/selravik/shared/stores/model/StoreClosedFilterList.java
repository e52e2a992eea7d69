/*
 * List of date range filter IDs read from the "DateRangeFilterId" key, the same ID type that
 * DateRangeFilterList uses; the getter returns null if the key was absent.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreClosedFilterList implements Serializable {

    private static final long serialVersionUID = 6479141285274269840L;

    @SerializedName("DateRangeFilterId")
    private List<DateRangeFilterId> mDateRangeFilterId;

    public List<DateRangeFilterId> getDateRangeFilterId() {
        return mDateRangeFilterId;
    }

    @Override
    public String toString() {
        return "StoreClosedFilterList [mDateRangeFilterId=" + mDateRangeFilterId + "]";
    }

}
