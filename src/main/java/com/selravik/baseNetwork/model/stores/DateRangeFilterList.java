/*
 * Groups two Gson-filled lists under keys of the same names: full DateRangeFilter objects and bare
 * DateRangeFilterId objects.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Model class for DateRangeFilterList  object.
 */
public class DateRangeFilterList implements Serializable {

    /**
     * unique id.
     */
    private static final long serialVersionUID = 7057970294412744980L;


    /**
     * DateRangeFilter of APIReponse
     */
    @SerializedName("DateRangeFilter")
    private List<DateRangeFilter> mDateRangeFilter;

    /**
     * DateRangeFilterId of APIReponse
     */
    @SerializedName("DateRangeFilterId")
    private List<DateRangeFilterId> mDateRangeFilterId;

    public DateRangeFilterList() {
        super();
    }

    /**
     * Returns the field as is, so it is null when the key is absent, and callers must check before
     * iterating.
     */
    public List<DateRangeFilterId> getDateRangeFilterId() {
        return mDateRangeFilterId;
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        // Only the DateRangeFilter list is printed; the id list is not part of the string.
        return "DateRangeFilterList [mDateRangeFilter=" + mDateRangeFilter + "]";
    }

    public List<DateRangeFilter> getDateRangeFilter() {
        return mDateRangeFilter;
    }
}
