/*
 * Wraps the JSON array "StoreRef" as a mutable ArrayList of store references.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreRefList implements Serializable {

  private static final long serialVersionUID = -5527720046923479427L;
  @SerializedName("StoreRef")
  private ArrayList<StoreRef> mStoreRef;

  @Override
  public String toString() {
    return "StoreRefList [mStoreRef=" + mStoreRef + "]";
  }

  /**
   * Returns the internal list itself, or null if the JSON had no array, so changes a caller makes
   * show up here.
   */
  public ArrayList<StoreRef> getStoreRef() {
    return mStoreRef;
  }

  /**
   * Copies the argument into a new ArrayList, so later changes to the caller's list do not reach
   * this object. A null argument throws NullPointerException.
   */
  public void setStoreRef(List<StoreRef> mStoreRef) {
    this.mStoreRef = new ArrayList<StoreRef>(mStoreRef);
  }
  
}
