/*
 * Wraps the JSON array under "CalenderEntry" as a list; the getter returns the field itself, or
 * null when the key was absent from the JSON.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CalenderEntryList implements Serializable{

    private static final long serialVersionUID = -3196859128892523697L;
    @SerializedName("CalenderEntry")
    private List< CalenderEntry > mCalenderEntry;

    @Override
    public String toString() {
        return "CalenderEntryList [mCalenderEntry=" + mCalenderEntry + "]";
    }
    public List<CalenderEntry> getCalenderEntry() {
        return mCalenderEntry;
    }

}
