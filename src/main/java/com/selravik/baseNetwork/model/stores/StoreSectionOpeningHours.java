/*
 * Describes the opening hours of one store section: a calendar entry list, free text, and the
 * section's name and type, each read from its JSON key. Each getter may return null when its key
 * is absent.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreSectionOpeningHours implements Serializable {

    private static final long         serialVersionUID = -1139789206349952495L;

    /**
     * The JSON key is spelled "CalenderEntryList" and must match the response exactly for Gson to
     * fill this field.
     */
    @SerializedName("CalenderEntryList")
    private CalenderEntryList    mCalenderEntryList;

    @SerializedName("StoreSectionFreeText")
    private String mStoreSectionFreeText;

    @SerializedName("StoreSectionName")
    private String mStoreSectionName;

    /**
     * The section type is kept as a raw string and is not mapped to any fixed set of values.
     */
    @SerializedName("StoreSectionType")
    private String mStoreSectionType;

    @Nullable
    public CalenderEntryList getCalenderEntryList() {
        return mCalenderEntryList;
    }

    @Nullable
    public String getStoreSectionFreeText() {
        return mStoreSectionFreeText;
    }

    @Nullable
    public String getStoreSectionName() {
        return mStoreSectionName;
    }

    @Nullable
    public String getStoreSectionType() {
        return mStoreSectionType;
    }

    @Override
    public String toString() {
        // Prints all four fields, nested calendar entries included.
        return "StoreSectionOpeningHours [mCalenderEntryList=" + mCalenderEntryList + ", mStoreSectionFreeText=" + mStoreSectionFreeText
                + ", mStoreSectionName=" + mStoreSectionName + ", mStoreSectionType=" + mStoreSectionType + "]";
    }

}
