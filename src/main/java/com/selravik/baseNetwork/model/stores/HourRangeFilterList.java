/*
 * Wraps the HourRangeFilter array of an opening-hours block and exposes it through a getter that
 * always returns a list.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Model class for HourRangeFilterList  object.
 */
public class HourRangeFilterList implements Serializable {


    /**
     * unique id.
     */
    private static final long serialVersionUID = -7813538587015519417L;

    /**
     * HourRangeFilter of APIReponse    - a set of HourRangeBegin and HourRangeEnd
     */
    @SerializedName("HourRangeFilter")
    private List<HourRangeFilter> mHourRangeFilter;

    public HourRangeFilterList() {
        super();
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "HourRangeFilterList [mHourRangeFilter=" + mHourRangeFilter + "]";
    }

    public @NonNull List<HourRangeFilter> getHourRangeFilter() {
        // A missing key leaves the field null, so the shared immutable empty list is returned.
        // OpeningHours also returns a new instance of this class when its own field is null, and
        // this getter then yields the empty list too.
        return mHourRangeFilter == null ? Collections.<HourRangeFilter> emptyList() : mHourRangeFilter;
    }
}
