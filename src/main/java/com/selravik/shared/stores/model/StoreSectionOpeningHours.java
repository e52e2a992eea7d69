/*
 * Describes the hours of one section of a store: a calendar of dated or weekday hours, optional
 * free text, a name and a type string. StoreRef reads only sections whose type matches "Store"
 * ignoring case. From those it takes the calendar entries as the hours and non-empty free text as
 * the store's opening message.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreSectionOpeningHours implements Serializable {
    
    private static final long serialVersionUID = -1139789206349952495L;
    
    /**
     * Null when absent, in which case StoreRef records no hours for this section.
     */
    @SerializedName("CalenderEntryList")
    private CalenderEntryList mCalenderEntryList;
    
    @SerializedName("StoreSectionFreeText")
    private String mStoreSectionFreeText;
    
    @SerializedName("StoreSectionName")
    private String mStoreSectionName;
    
    /**
     * Must be present for StoreRef, which compares it without a null check.
     */
    @SerializedName("StoreSectionType")
    private String mStoreSectionType;
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "StoreSectionOpeningHours [mCalenderEntryList=" + this.mCalenderEntryList + ", mStoreSectionFreeText="
                + this.mStoreSectionFreeText + ", mStoreSectionName=" + this.mStoreSectionName + ", mStoreSectionType="
                + this.mStoreSectionType + "]";
    }

    /**
     * @return mCalenderEntryList
     */
    public CalenderEntryList getCalenderEntryList() {
        return this.mCalenderEntryList;
    }
    
    /**
     * @return mStoreSectionFreeText
     */
    public String getStoreSectionFreeText() {
        return this.mStoreSectionFreeText;
    }
    
    /**
     * @return mStoreSectionName
     */
    public String getStoreSectionName() {
        return this.mStoreSectionName;
    }
    
    /**
     * @return mStoreSectionType
     */
    public String getStoreSectionType() {
        return this.mStoreSectionType;
    }

}
