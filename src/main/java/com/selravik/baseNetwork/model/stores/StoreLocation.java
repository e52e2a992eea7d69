/*
 * Keeps a store's coordinates as the raw strings from the "Latitude" and "Longitude" keys; any
 * numeric parsing is up to the caller.
 */
package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreLocation implements Serializable {

    private static final long serialVersionUID = -3899045894068648177L;
    @SerializedName("Latitude")
    private String            mLat             = "";
    @SerializedName("Longitude")
    private String            mLong            = "";

    @Override
    public String toString() {
        return "StoreLocation [mLat=" + mLat + ", mLong=" + mLong + "]";
    }

    /**
     * Gives "" when the key was absent and the default constructor ran, and null when the JSON
     * sets it null.
     */
    @Nullable
    public String getLat() {
        return mLat;
    }

    @Nullable
    public String getLong() {
        return mLong;
    }

}
