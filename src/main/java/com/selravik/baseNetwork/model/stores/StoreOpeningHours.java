/*
 * Gathers a store's schedule data from JSON: date range filters, per-section opening hours and
 * closed-date filters. Each getter returns the stored object, which is null when its key is
 * absent.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreOpeningHours implements Serializable {

    private static final long         serialVersionUID = 1853357035322449833L;

    @SerializedName("DateRangeFilterList")
    private DateRangeFilterList mDateRangeFilterList;

    @SerializedName("StoreSectionOpeningHoursList")
    private StoreSectionOpeningHoursList mStoreSectionOpeningHoursList;

    /**
     * Read from "StoreClosedFilterList"; it holds the date ranges listed under
     * "DateRangeFilterId".
     */
    @SerializedName("StoreClosedFilterList")
    private StoreClosedFilterList mStoreClosedFilterList;

    public DateRangeFilterList getDateRangeFilterList() {
        return mDateRangeFilterList;
    }

    public StoreClosedFilterList getStoreClosedFilterList() {
        return mStoreClosedFilterList;
    }

    public StoreSectionOpeningHoursList getStoreSectionOpeningHoursList() {
        return mStoreSectionOpeningHoursList;
    }

    @Override
    public String toString() {
        // The closed-date filter list is not included in this string.
        return "StoreOpeningHours [mDateRangeFilterList=" + mDateRangeFilterList + ", mStoreSectionOpeningHoursList="
                + mStoreSectionOpeningHoursList + "]";
    }

}
