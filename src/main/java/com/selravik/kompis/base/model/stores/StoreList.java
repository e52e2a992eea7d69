/*
 * Top-level Gson wrapper whose only content is the "StoreRefList" object.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

public class StoreList {
  @SerializedName("StoreRefList")
  private StoreRefList mStoreRefList;

  @Override
  public String toString() {
    return "StoreList [mStoreRefList=" + mStoreRefList + "]";
  }

  public StoreRefList getStoreRefList() {
    return mStoreRefList;
  }

}
