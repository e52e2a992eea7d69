package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the JSON array of StoreSectionOpeningHours entries, which StoreOpeningHours exposes.
 */
public class StoreSectionOpeningHoursList implements Serializable {
  private static final long serialVersionUID = -4292864390909242286L;
  @SerializedName("StoreSectionOpeningHours")
  private List<StoreSectionOpeningHours> mStoreSectionOpeningHours;

  /**
   * Uses JavaUtil.safeValue with an immutable empty list as the default. When the array is absent,
   * callers get a list they can iterate over but must not add to.
   */
  public List<StoreSectionOpeningHours> getStoreSectionOpeningHours() {
    return JavaUtil.safeValue(mStoreSectionOpeningHours, Collections.<StoreSectionOpeningHours>emptyList());
  }

  @Override
  public String toString() {
    return "StoreSectionOpeningHoursList [mStoreSectionOpeningHours="
        + mStoreSectionOpeningHours + "]";
  }
}
