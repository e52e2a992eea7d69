/*
 * Holds the calendar entries Gson reads from the "CalenderEntry" key and hands them out through a
 * getter that never returns null.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Model class for CalenderEntryList  object.
 */
public class CalenderEntryList implements Serializable {

    /**
     * unique id.
     */
    private static final long serialVersionUID = -3196859128892523697L;

    /**
     * CalenderEntry of APIReponse
     */
    @SerializedName("CalenderEntry")
    private List<CalenderEntry> mCalenderEntry;

    public CalenderEntryList() {
        super();
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "CalenderEntryList [mCalenderEntry=" + mCalenderEntry + "]";
    }

    public @NonNull List<CalenderEntry> getCalenderEntry() {
        // An absent key leaves the field null, so an immutable empty list is returned in its
        // place, and adding to it throws UnsupportedOperationException. A parsed list is returned
        // as the live field.
        return mCalenderEntry != null ? mCalenderEntry : Collections.<CalenderEntry> emptyList();
    }
}
