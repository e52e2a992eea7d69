/*
 * List of opening-hours blocks under the "OpeningHours" JSON key; the getter hands back the stored
 * list itself, or null when the key was missing.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OpeningHoursList  implements Serializable{

    private static final long serialVersionUID = 926998896859613462L;
    
    @SerializedName("OpeningHours")
    private List<OpeningHours> mOpeningHours;

    @Override
    public String toString() {
        return "OpeningHoursList [mOpeningHours=" + mOpeningHours + "]";
    }
    public List<OpeningHours> getOpeningHours() {
        return mOpeningHours;
    }
    
    

}
