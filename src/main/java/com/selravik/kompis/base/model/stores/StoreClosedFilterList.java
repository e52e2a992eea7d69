/*
 * Wraps the JSON list under "DateRangeFilterId" for a store's closed days. Its getter lets callers
 * iterate without first checking for null.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class StoreClosedFilterList implements Serializable {
  private static final long serialVersionUID = 6479141285274269840L;
  
  @SerializedName("DateRangeFilterId")
  private List<DateRangeFilterId> mDateRangeFilterId;

  /**
   * Passes the field to JavaUtil.safeValue with an immutable empty list as the default, so callers
   * must not add to the returned list.
   */
  public List<DateRangeFilterId> getDateRangeFilterId() {
    return JavaUtil.safeValue(mDateRangeFilterId, Collections.<DateRangeFilterId>emptyList());
  }
  
  @Override
  public String toString() {
    return "StoreClosedFilterList [mDateRangeFilterId=" + mDateRangeFilterId
        + "]";
  }
  
}
