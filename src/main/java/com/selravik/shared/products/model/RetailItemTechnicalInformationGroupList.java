/*
 * Outermost Gson wrapper of the technical information tree: the array under the
 * RetailItemTechnicalInformationGroup key, where each group holds its own entry list.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * List of RetailItemTechnicalInformationGroup.
 */
public class RetailItemTechnicalInformationGroupList {

    @SerializedName("RetailItemTechnicalInformationGroup")
    private List<RetailItemTechnicalInformationGroup> mRetailItemTechnicalInformationGroup;

    public List<RetailItemTechnicalInformationGroup> getRetailItemTechnicalInformationGroup() {
        return mRetailItemTechnicalInformationGroup;
    }

}
