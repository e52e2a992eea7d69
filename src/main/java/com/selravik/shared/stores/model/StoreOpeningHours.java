/*
 * Groups the three parts of a store's hours that StoreRef reads: date range definitions keyed by
 * id, a closed list of ids that point into those definitions, and the per-section weekly hours.
 * StoreRef resolves each closed id against the definitions with a case-insensitive id match, so
 * the closed list only has meaning together with the definitions.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreOpeningHours implements Serializable {
    
    private static final long serialVersionUID = 1853357035322449833L;
    
    @SerializedName("DateRangeFilterList")
    private DateRangeFilterList mDateRangeFilterList;

    @SerializedName("StoreClosedFilterList")
    private StoreClosedFilterList mStoreClosedFilterList;
    
    @SerializedName("StoreSectionOpeningHoursList")
    private StoreSectionOpeningHoursList mStoreSectionOpeningHoursList;
    
    /**
     * @return mDateRangeFilterList
     */
    public DateRangeFilterList getDateRangeFilterList() {
        return this.mDateRangeFilterList;
    }

    /**
     * @return mStoreClosedFilterList
     */
    public StoreClosedFilterList getStoreClosedFilterList() {
        return this.mStoreClosedFilterList;
    }
    
    /**
     * @return mStoreSectionOpeningHoursList
     */
    public StoreSectionOpeningHoursList getStoreSectionOpeningHoursList() {
        return this.mStoreSectionOpeningHoursList;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints the date ranges and the section hours; the closed filter list is left out of this
        // text.
        return "StoreOpeningHours [mDateRangeFilterList=" + this.mDateRangeFilterList + ", mStoreSectionOpeningHoursList="
                + this.mStoreSectionOpeningHoursList + "]";
    }

}
