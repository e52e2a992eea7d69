/*
 * Wraps a single date range filter id string from the "DateRangeFilterId" JSON key, which is null
 * when the key is missing.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for DateRangeFilterId  object.
 */
public class DateRangeFilterId  implements Serializable {


    /**
     * unique id.
     */
    private static final long serialVersionUID = -6402344541372406786L;

    /**
     * DateRangeFilterId of APIReponse
     */
    @SerializedName("DateRangeFilterId")
    private String mDateRangeFilterId;

    public DateRangeFilterId() {
        super();
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "DateRangeFilterId [mDateRangeFilterId=" + mDateRangeFilterId + "]";
    }

    /**
     * No default is applied here, unlike the list getters in this package that substitute an empty
     * list for null.
     */
    public @Nullable String getDateRangeFilterId() {
        return mDateRangeFilterId;
    }
}
