/*
 * Wraps the JSON array "StoreContactMethod" as a list of StoreContactMethod entries, which
 * StoreContactInfo exposes.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class StoreContactMethodList implements Serializable {

  private static final long serialVersionUID = -7040144894279450318L;
  @SerializedName("StoreContactMethod")
  private List<StoreContactMethod> mStoreContactMethods;

  @Override
  public String toString() {
    return "StoreContactMethodList [mStoreContactMethod="
        + mStoreContactMethods + "]";
  }

  /**
   * When the array is absent, returns an immutable empty list supplied to JavaUtil.safeValue as
   * the default. Callers can loop over the result but must not add to it.
   */
  public List<StoreContactMethod> getStoreContactMethod() {
    return JavaUtil.safeValue(mStoreContactMethods, Collections.<StoreContactMethod>emptyList());
  }

}
