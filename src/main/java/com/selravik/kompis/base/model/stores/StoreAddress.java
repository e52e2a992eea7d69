/*
 * Holds a store's postal address as parsed from JSON by Gson and turns it into one display string.
 * Each part starts as "", so a key missing from the JSON leaves an empty part rather than null.
 * getCompleteAddress joins the non-empty address lines, then "zip city", then the province,
 * putting an HTML line break between parts.
 */
package com.selravik.kompis.base.model.stores;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreAddress implements Serializable {

  private static final long serialVersionUID = 1683333596717268239L;
  private static final String HTML_BR = "<br>";
  
  @SerializedName("Address1")
  private String mAdd1 = "";
  @SerializedName("Address2")
  private String mAdd2 = "";
  @SerializedName("Address3")
  private String mAdd3 = "";
  @SerializedName("CityName")
  private String mCityName = "";
  @SerializedName("ProvinceName")
  private String mProvinceName = "";
  @SerializedName("ZipCode")
  private String mZipCode = "";

  public String getCityName() {
    return mCityName == null ? "" : mCityName;
  }
  
  /**
   * Builds the text step by step: each step either starts the string or appends after a "<br>".
   * For example, Address1 "Main St 1", zip "12345", city "Town" and the rest empty give "Main St
   * 1<br>12345 Town".
   */
  public String getCompleteAddress() {
    String add = mAdd1;
    if (!TextUtils.isEmpty(mAdd2)) {
      add = TextUtils.isEmpty(add) ? mAdd2 : (add + HTML_BR + mAdd2);
    }
    if (!TextUtils.isEmpty(mAdd3)) {
      add = TextUtils.isEmpty(add) ? mAdd3 : (add + HTML_BR + mAdd3);
    }
    // Zip and city always share one part, with a single space between them.
    String zipCity = mZipCode + " " + mCityName;
    if (!zipCity.isEmpty()) {
      add = TextUtils.isEmpty(add) ? zipCity : (add + HTML_BR + zipCity);
    }
    if (!TextUtils.isEmpty(mProvinceName)) {
      add = TextUtils.isEmpty(add) ? mProvinceName : (add + HTML_BR
          + mProvinceName);
    }
    
    return add;
  }

  @Override
  public String toString() {
    return "StoreAddress [mAdd1=" + mAdd1 + ", mAdd2=" + mAdd2 + ", mAdd3="
        + mAdd3 + ", mCityName=" + mCityName + ", mProvinceName="
        + mProvinceName + ", mZipCode=" + mZipCode + "]";
  }

}
