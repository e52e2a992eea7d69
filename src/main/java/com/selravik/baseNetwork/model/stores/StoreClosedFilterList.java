/*
 * Java-serializable holder for the list that Gson reads from the "DateRangeFilterId" key.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreClosedFilterList implements Serializable {

    private static final long          serialVersionUID = 6479141285274269840L;

    @Nullable
    @SerializedName("DateRangeFilterId")
    private List<DateRangeFilterId> mDateRangeFilterId;

    /**
     * Returns the stored list itself, or null when the key is absent.
     */
    @Nullable
    public List<DateRangeFilterId> getDateRangeFilterId() {
        return mDateRangeFilterId;
    }

    @Override
    public String toString() {
        return "StoreClosedFilterList [mDateRangeFilterId=" + mDateRangeFilterId + "]";
    }

}
