/*
 * Gson model of one date range filter with three string fields (a description, a distinct value
 * and an id), each left null when its JSON key is missing. Only the description and the id have
 * getters; the distinct value is reachable only through toString.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for DateRangeFilter  object.
 */
public class DateRangeFilter implements Serializable {

    /**
     * unique id.
     */
    private static final long serialVersionUID = 2475090286161630601L;

    /**
     * DateRangeFilterDescription of APIReponse
     */
    @SerializedName("DateRangeFilterDescription")
    private String mDateRangeFilterDescription;

    /**
     * DateRangeFilterDistinct of APIReponse
     */
    @SerializedName("DateRangeFilterDistinct")
    private String mDateRangeFilterDistinct;

    /**
     * DateRangeFilterId of APIReponse
     */
    @SerializedName("DateRangeFilterId")
    private String mDateRangeFilterId;

    public DateRangeFilter() {
        super();
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "DateRangeFilter [mDateRangeFilterDescription=" + mDateRangeFilterDescription +
                ", mDateRangeFilterDistinct=" + mDateRangeFilterDistinct +
                ", mDateRangeFilterId=" + mDateRangeFilterId + "]";
    }

    /**
     * Returns the raw description string with no default or trimming.
     */
    public @Nullable String getDateRangeFilterDescription() {
        return mDateRangeFilterDescription;
    }

    public @Nullable String getDateRangeFilterId() {
        return mDateRangeFilterId;
    }
}
