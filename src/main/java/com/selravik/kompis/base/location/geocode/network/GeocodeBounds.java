package com.selravik.kompis.base.location.geocode.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

/**
 * Contain the pair of latitude/longitude for northeast and southwest boundary information
 * <p>
 * From network response object.
 */

class GeocodeBounds {

    @SerializedName("northeast")
    private GeocodeCoordinate mNortheast;
    @SerializedName("southwest")
    private GeocodeCoordinate mSouthwest;

    /**
     * Get the object contain northeast pair of latitude and longitude
     *
     * @return Northeast pair
     */
    GeocodeCoordinate getNortheast() {
        // A missing corner yields an empty coordinate whose latitude and longitude are null.
        return JavaUtil.safeValue(mNortheast, new GeocodeCoordinate());
    }

    /**
     * Get the object contain southwest pair of latitude and longitude
     *
     * @return Southwest pair
     */
    GeocodeCoordinate getSouthwest() {
        return JavaUtil.safeValue(mSouthwest, new GeocodeCoordinate());
    }

    @Override
    public String toString() {
        return "GeocodeBounds{" +
                "mNortheast=" + mNortheast +
                ", mSouthwest=" + mSouthwest +
                '}';
    }
}
