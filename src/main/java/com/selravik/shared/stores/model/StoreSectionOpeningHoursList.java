/*
 * Wraps the "StoreSectionOpeningHours" array; StoreRef walks it in order, so a later store
 * section's free text overrides an earlier one.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreSectionOpeningHoursList implements Serializable {
    
    private static final long serialVersionUID = -4292864390909242286L;
    
    @SerializedName("StoreSectionOpeningHours")
    private List<StoreSectionOpeningHours> mStoreSectionOpeningHours;
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "StoreSectionOpeningHoursList [mStoreSectionOpeningHours=" + this.mStoreSectionOpeningHours + "]";
    }

    /**
     * @return mStoreSectionOpeningHours
     */
    public List<StoreSectionOpeningHours> getStoreSectionOpeningHours() {
        // Null or empty leaves StoreRef's weekday slots as placeholders, with no special dates.
        return this.mStoreSectionOpeningHours;
    }
    
}
