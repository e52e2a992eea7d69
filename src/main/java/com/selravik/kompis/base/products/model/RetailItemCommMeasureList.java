/*
 * Wraps the measure array that Gson reads under the key RetailItemCommMeasure, so the getter can
 * return a list even when the key was missing.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * List of {@link RetailItemCommMeasure}<br>
 * <b>&lt;xsd:complexType name="RetailItemCommMeasureList"&gt;</b>
 */
public class RetailItemCommMeasureList implements Serializable {

    @SerializedName("RetailItemCommMeasure")
    private List<RetailItemCommMeasure> mRetailItemCommMeasure;

    /**
     * This method must not return <code>null</code>.
     *
     * @return list of RetailItemCommMeasure
     */
    public List<RetailItemCommMeasure> getRetailItemCommMeasure() {
        // A missing key gives the shared immutable empty list, so callers can iterate over it but
        // adding to it throws UnsupportedOperationException; a parsed list is returned directly,
        // not copied.
        return mRetailItemCommMeasure == null ? Collections.emptyList() : mRetailItemCommMeasure;
    }

    @Override
    public String toString() {
        return "RetailItemCommMeasureList [mRetailItemCommMeasure=" + mRetailItemCommMeasure + "]";
    }
}
