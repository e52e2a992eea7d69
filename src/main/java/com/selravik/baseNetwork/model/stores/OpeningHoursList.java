/*
 * Holds the OpeningHours entries of one calendar entry, filled by Gson from the "OpeningHours"
 * key.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * OpeningHoursList  object.
 */
public class OpeningHoursList implements Serializable {

    /**
     * unique id.
     */
    private static final long serialVersionUID = 926998896859613462L;


    /**
     * OpeningHours of APIReponse
     */
    @SerializedName("OpeningHours")
    private List<OpeningHours> mOpeningHours;



    public OpeningHoursList() {
        super();
    }

    /**
     * Overridden toString method
     */
    @Override
    public String toString() {
        return "OpeningHoursList [mOpeningHours=" + mOpeningHours + "]";
    }

    /**
     * No empty-list default is applied here, so a missing key yields null, unlike
     * HourRangeFilterList and CalenderEntryList.
     */
    public List<OpeningHours> getOpeningHours() {
        return mOpeningHours;
    }
}
