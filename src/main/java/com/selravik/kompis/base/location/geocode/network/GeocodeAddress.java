package com.selravik.kompis.base.location.geocode.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Contain address level detail such as address type and address names
 * <p>
 * From network response object.
 */
class GeocodeAddress {

    @SerializedName("long_name")
    private String mLongName;
    @SerializedName("short_name")
    private String mShortName;
    @SerializedName("types")
    private List<String> mTypes;

    /**
     * Get the name of the address, the long one if present, otherwise the short one.
     *
     * @return Name of address
     */
    String getName() {
        // An empty long name falls back to the short name, which may itself be null.
        return TextUtils.isEmpty(mLongName) ? mShortName : mLongName;
    }

    /**
     * Get the array indicates the type of address component.
     *
     * @return List of address types
     */
    List<String> getTypes() {
        // Never returns null, so callers can iterate without checking.
        return mTypes == null ? Collections.emptyList() : mTypes;
    }

    @Override
    public String toString() {
        return "GeocodeAddress{" +
                "mLongName='" + mLongName + '\'' +
                ", mShortName='" + mShortName + '\'' +
                ", mTypes=" + mTypes +
                '}';
    }

    /**
     * Raw field, may be null unlike getName.
     */
    String getLongName() {
        return mLongName;
    }

    String getShortName() {
        return mShortName;
    }

}
