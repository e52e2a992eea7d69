/*
 * Holds one way to reach a store, read by Gson from JSON keys that name its type, label, phone,
 * email and fax. Any key missing from the JSON leaves its field null. Only email and fax can be
 * changed after parsing, through their setters; the other fields are fixed once parsed.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreContactMethod implements Serializable {

  private static final long serialVersionUID = 596879597375843952L;
  @SerializedName("StoreContactMethodType")
  private String mStoreContactMethodType;
  @SerializedName("StoreContactMethodText")
  private String mStoreContactMethodText;
  @SerializedName("PhoneNo")
  private String mPhoneNo;
  @SerializedName("EmailAddress")
  private String mEmail;
  @SerializedName("FaxNo")
  private String mFax;

  public String getEmail() {
    return mEmail;
  }

  public String getFax() {
    return mFax;
  }

  public String getPhoneNo() {
    return mPhoneNo;
  }

  public String getStoreContactMethodText() {
    return mStoreContactMethodText;
  }

  public String getStoreContactMethodType() {
    return mStoreContactMethodType;
  }

  /**
   * Overwrites the parsed value. Passing null clears it, and getEmail then returns null.
   */
  public void setEmail(String mEmail) {
    this.mEmail = mEmail;
  }

  public void setFax(String mFax) {
    this.mFax = mFax;
  }

  @Override
  public String toString() {
    return "StoreContactMethod [mStoreContactMethodType="
        + mStoreContactMethodType + ", mStoreContactMethodText="
        + mStoreContactMethodText + ", mPhoneNo=" + mPhoneNo + ", mEmail="
        + mEmail + ", mFax=" + mFax + "]";
  }

}
