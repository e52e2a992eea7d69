/*
 * Wraps the list of OfferFilter entries under the JSON key OfferFilter; null when the key is
 * absent.
 */
package com.selravik.shared.localoffer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfferFilterList implements Serializable {

    private static final long serialVersionUID = 412151232737094219L;

    @SerializedName("OfferFilter")
    private List<OfferFilter> mOfferFilter;

    /**
     * @return The OfferFilter list
     */
    public List<OfferFilter> getOfferFilter() {
        return mOfferFilter;
    }
}
