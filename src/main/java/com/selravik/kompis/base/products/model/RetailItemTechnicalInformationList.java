/*
 * Gson-mapped wrapper for the technical-information lines inside one group, giving callers a list
 * that is never null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * RetailItemTechnicalInformationList model class
 */

public class RetailItemTechnicalInformationList implements Serializable {

    @SerializedName("RetailItemTechnicalInformation")
    private List<RetailItemTechnicalInformation> mRetailItemTechnicalInformation;

    /**
     * @return the mRetailItemTechnicalInformation
     */
    public List<RetailItemTechnicalInformation> getRetailItemTechnicalInformation() {
        // An absent key, and the empty wrapper that the group creates as its fallback, both yield
        // the shared immutable empty list.
        return mRetailItemTechnicalInformation == null ? Collections.<RetailItemTechnicalInformation>emptyList() : mRetailItemTechnicalInformation;
    }
}
