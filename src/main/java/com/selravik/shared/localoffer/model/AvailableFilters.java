/*
 * Wraps the offer filter list that Gson reads from the JSON key OfferFilterList for local offers.
 */
package com.selravik.shared.localoffer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvailableFilters implements Serializable {

    private static final long serialVersionUID = 412158142737094219L;

    @SerializedName("OfferFilterList")
    private OfferFilterList mOfferFilterList;

    /**
     * @return The OfferFilterList
     */
    public OfferFilterList getOfferFilterList() {
        return mOfferFilterList;
    }
}
