/*
 * Wraps the single "Store" object of a JSON store-information response.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreInformation implements Serializable {

  private static final long serialVersionUID = 8205550175274317978L;
  @SerializedName("Store")
  private Store mStore;

  @Override
  public String toString() {
    return "StoreInformation [mStore=" + mStore + "]";
  }

  /**
   * Returns null when the JSON lacks a "Store" key.
   */
  public Store getStore() {
    return mStore;
  }

}
