/*
 * Wraps the JSON array "WeekDayFilter" as a list of weekday ranges.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeekDayFilterList implements Serializable {

  private static final long serialVersionUID = -8394388730497753236L;
  @SerializedName("WeekDayFilter")
  private List<WeekDayFilter> mWeekDayFilter;

  @Override
  public String toString() {
    return "WeekDayFilterList [mWeekDayFilter=" + mWeekDayFilter + "]";
  }

  /**
   * Returns the list as Gson left it, so this is null when the array is absent.
   */
  public List<WeekDayFilter> getWeekDayFilter() {
    return mWeekDayFilter;
  }

}
