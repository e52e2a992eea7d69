package com.selravik.kompis.base.location.geocode.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

/**
 * Contain address and geometry level details, this will use with array of {@link GeocodeAddress}.
 * <p>
 * From network response object.
 */

class GeocodeAddressComponents {

    @SerializedName("address_components")
    private List<GeocodeAddress> mAddresses;
    @SerializedName("geometry")
    private Geometry mGeometry;

    /**
     * Get the array containing the separate components applicable to this address
     *
     * @return Address array
     */
    List<GeocodeAddress> getAddresses() {
        // Missing address_components in the response yields an empty list instead of null.
        return JavaUtil.safeValue(mAddresses, Collections.emptyList());
    }

    /**
     * Get the object containing geometry information about the result
     *
     * @return Geometry details
     */
    Geometry getGeometry() {
        // A fresh Geometry is returned when absent, whose bounds are still null, so callers of
        // getBounds must check.
        return JavaUtil.safeValue(mGeometry, new Geometry());
    }

    @Override
    public String toString() {
        return "GeocodeAddressComponents{" +
                "mAddresses=" + mAddresses +
                ", mGeometry=" + mGeometry +
                '}';
    }
}
