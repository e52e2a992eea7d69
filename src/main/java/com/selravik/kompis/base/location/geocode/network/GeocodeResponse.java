package com.selravik.kompis.base.location.geocode.network;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Geocode network response which contain address, geometry and status of the search
 * <p>
 * From network response object.
 */

class GeocodeResponse {

    @SerializedName("results")
    private List<GeocodeAddressComponents> mAddressComponents;
    @SerializedName("error_message")
    private String mError;
    @SerializedName("status")
    private String mStatus;

    /**
     * Get the array of address components
     *
     * @return Address components array
     */
    List<GeocodeAddressComponents> getAddressComponents() {
        // A response without results, such as an error status, gives an empty list rather than
        // null.
        return mAddressComponents == null ? Collections.emptyList() : mAddressComponents;
    }

    @Override
    public String toString() {
        return "GeocodeResponse{" +
                "mAddressComponents=" + mAddressComponents +
                ", mError='" + mError + '\'' +
                ", mStatus='" + mStatus + '\'' +
                '}';
    }
}
