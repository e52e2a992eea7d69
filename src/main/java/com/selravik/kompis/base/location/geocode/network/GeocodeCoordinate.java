package com.selravik.kompis.base.location.geocode.network;

import com.google.gson.annotations.SerializedName;

/**
 * Contain a single pair of latitude and longitude
 * <p>
 * From network response object.
 */
class GeocodeCoordinate {
    /**
     * Kept as strings as received; callers parse them themselves and may get null.
     */
    @SerializedName("lat")
    private String mLatitude;
    @SerializedName("lng")
    private String mLongitude;

    /**
     * Get the latitude value
     *
     * @return Latitude of coordinate
     */
    String getLatitude() {
        return mLatitude;
    }

    /**
     * Get the longitude value
     *
     * @return Longitude of coordinate
     */
    String getLongitude() {
        return mLongitude;
    }

    @Override
    public String toString() {
        return "GeocodeCoordinate{" +
                "mLatitude='" + mLatitude + '\'' +
                ", mLongitude='" + mLongitude + '\'' +
                '}';
    }
}
