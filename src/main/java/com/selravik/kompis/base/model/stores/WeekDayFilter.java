/*
 * Holds a range of weekdays as the raw strings from the "WeekDayFrom" and "WeekDayTo" keys, with
 * no parsing or checking of order.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeekDayFilter implements Serializable {

  private static final long serialVersionUID = 2692778598553043293L;
  @SerializedName("WeekDayFrom")
  private String mWeekDayFrom;
  @SerializedName("WeekDayTo")
  private String mWeekDayTo;
  
  
  @Override
  public String toString() {
    return "WeekDayFilter [mWeekDayFrom=" + mWeekDayFrom + ", mWeekDayTo="
        + mWeekDayTo + "]";
  }

  public String getWeekDayFrom() {
    return mWeekDayFrom;
  }
  
  public String getWeekDayTo() {
    return mWeekDayTo;
  }
  
}
