/*
 * Groups a store's date-range filters, its opening hours for each section and its closed-day
 * filters, all parsed from JSON. All three getters use JavaUtil.safeValue, passing a freshly built
 * empty wrapper as the default, so callers can chain into the nested lists without checking for
 * null.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;

public class StoreOpeningHours implements Serializable {
  private static final long serialVersionUID = 1853357035322449833L;
  @SerializedName("DateRangeFilterList")
  private DateRangeFilterList mDateRangeFilterList;

  @SerializedName("StoreSectionOpeningHoursList")
  private StoreSectionOpeningHoursList mStoreSectionOpeningHoursList;
  
  @SerializedName("StoreClosedFilterList")
  private StoreClosedFilterList mStoreClosedFilterList;

  /**
   * Each call with a null field builds a new wrapper, so two calls do not return the same object.
   */
  public DateRangeFilterList getDateRangeFilterList() {
    return JavaUtil.safeValue(mDateRangeFilterList, new DateRangeFilterList());
  }
  
  public StoreClosedFilterList getStoreClosedFilterList() {
    return JavaUtil.safeValue(mStoreClosedFilterList, new StoreClosedFilterList());
  }

  public StoreSectionOpeningHoursList getStoreSectionOpeningHoursList() {
    return JavaUtil.safeValue(mStoreSectionOpeningHoursList, new StoreSectionOpeningHoursList());
  }

  /**
   * Leaves out the closed-filter list, so log output does not show closed days.
   */
  @Override
  public String toString() {
    return "StoreOpeningHours [mDateRangeFilterList=" + mDateRangeFilterList
        + ", mStoreSectionOpeningHoursList=" + mStoreSectionOpeningHoursList
        + "]";
  }
}
