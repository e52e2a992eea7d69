/*
 * Gson wrapper for the array under the RetailItemTechnicalInformation key, nested inside a
 * RetailItemTechnicalInformationGroup; the getter returns null when the key is absent.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * List of RetailItemTechnicalInformation.
 */
public class RetailItemTechnicalInformationList {

    @SerializedName("RetailItemTechnicalInformation")
    private List<RetailItemTechnicalInformation> mRetailItemTechnicalInformation;

    public List<RetailItemTechnicalInformation> getRetailItemTechnicalInformation() {
        return mRetailItemTechnicalInformation;
    }

}
