/*
 * Gson-mapped wrapper for the technical-information groups under the
 * "RetailItemTechnicalInformationGroup" key, giving callers a list that is never null.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * RetailItemTechnicalInformationGroupList model class.
 */
public class RetailItemTechnicalInformationGroupList implements Serializable {

    @SerializedName("RetailItemTechnicalInformationGroup")
    private List<RetailItemTechnicalInformationGroup> mRetailItemTechnicalInformationGroup;


    /**
     * @return the RetailItemTechnicalInformationGroup
     */
    public List<RetailItemTechnicalInformationGroup> getRetailItemTechnicalInformationGroup() {
        // An absent key gives the shared immutable empty list, so loops over the groups need no
        // null check but must not modify the result.
        return mRetailItemTechnicalInformationGroup == null ? Collections.<RetailItemTechnicalInformationGroup>emptyList() : mRetailItemTechnicalInformationGroup;
    }
}
