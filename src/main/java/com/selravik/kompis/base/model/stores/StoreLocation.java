/*
 * Holds a store's latitude and longitude as the strings in the JSON, without parsing them. Each
 * starts as "", so a missing key gives an empty string rather than null.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreLocation implements Serializable {

  private static final long serialVersionUID = -3899045894068648177L;

  @SerializedName("Latitude")
  private String mLat = "";
  @SerializedName("Longitude")
  private String mLong = "";

  @Override
  public String toString() {
    return "StoreLocation [mLat=" + mLat + ", mLong=" + mLong + "]";
  }

  public String getLat() {
    return mLat;
  }

  public String getLong() {
    return mLong;
  }

}
