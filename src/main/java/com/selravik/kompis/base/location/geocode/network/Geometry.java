package com.selravik.kompis.base.location.geocode.network;

import com.google.gson.annotations.SerializedName;

/**
 * Contain bound of the address
 * <p>
 * From network response object.
 */

class Geometry {

    @SerializedName("bounds")
    private GeocodeBounds mBounds;

    /**
     * Get the bound details from the search
     *
     * @return Bound details of latitude and longitudes
     */
    GeocodeBounds getBounds() {
        // May be null; getGeometry's fallback does not fill this in.
        return mBounds;
    }

}
