/*
 * Describes one store section's opening hours: its calendar entries, free text, display name and
 * type string, all read from JSON by Gson. The JSON key is spelled "CalenderEntryList" and must
 * stay that way to match the payload. No getter here supplies a default, so each returns null when
 * its key is absent.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreSectionOpeningHours implements Serializable {

  private static final long serialVersionUID = -1139789206349952495L;
  @SerializedName("CalenderEntryList")
  private CalenderEntryList mCalenderEntryList;
  @SerializedName("StoreSectionFreeText")
  private String mStoreSectionFreeText;
  @SerializedName("StoreSectionName")
  private String mStoreSectionName;
  @SerializedName("StoreSectionType")
  private String mStoreSectionType;

  /**
   * Can be null, unlike the lists reached through StoreSectionOpeningHoursList.
   */
  public CalenderEntryList getCalenderEntryList() {
    return mCalenderEntryList;
  }

  public String getStoreSectionFreeText() {
    return mStoreSectionFreeText;
  }

  public String getStoreSectionName() {
    return mStoreSectionName;
  }

  public String getStoreSectionType() {
    return mStoreSectionType;
  }

  @Override
  public String toString() {
    return "StoreSectionOpeningHours [mCalenderEntryList="
        + mCalenderEntryList + ", mStoreSectionFreeText="
        + mStoreSectionFreeText + ", mStoreSectionName=" + mStoreSectionName
        + ", mStoreSectionType=" + mStoreSectionType + "]";
  }

}
