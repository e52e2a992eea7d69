/*
 * Java-serializable wrapper for the per-section opening hours read from the
 * "StoreSectionOpeningHours" array.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreSectionOpeningHoursList implements Serializable {

    private static final long               serialVersionUID = -4292864390909242286L;

    @SerializedName("StoreSectionOpeningHours")
    private List<StoreSectionOpeningHours> mStoreSectionOpeningHours;

    @Override
    public String toString() {
        return "StoreSectionOpeningHoursList [mStoreSectionOpeningHours=" + mStoreSectionOpeningHours + "]";
    }

    /**
     * Returns the stored list itself, or null when the key is absent.
     */
    public List<StoreSectionOpeningHours> getStoreSectionOpeningHours() {
        return mStoreSectionOpeningHours;
    }

}
