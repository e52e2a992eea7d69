/*
 * Wraps the package-measure array that Gson reads under the key RetailItemCommPackageMeasure, and
 * its getter never returns null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A list of {@link RetailItemCommPackageMeasure}<br>
 * <b>&lt;xsd:complexType name="RetailItemCommPackageMeasureList"&gt;</b>
 */
public class RetailItemCommPackageMeasureList implements Serializable {

    @SerializedName("RetailItemCommPackageMeasure")
    private List<RetailItemCommPackageMeasure> mRetailItemCommPackageMeasure;

    /**
     * This method must not return <code>null</code>.
     *
     * @return list of RetailItemCommPackageMeasure
     */
    public List<RetailItemCommPackageMeasure> getRetailItemCommPackageMeasure() {
        // An absent key gives the shared immutable empty list rather than a new mutable one. A
        // parsed list is returned as the same instance, so a caller's changes to it alter this
        // object's state.
        return mRetailItemCommPackageMeasure == null
                ? Collections.emptyList()
                : mRetailItemCommPackageMeasure;
    }

    @Override
    public String toString() {
        return "RetailItemCommPackageMeasureList [mRetailItemCommPackageMeasure="
                + mRetailItemCommPackageMeasure + "]";
    }
}
