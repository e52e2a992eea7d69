/*
 * Holds a store's latitude and longitude exactly as the JSON gives them, as strings, without
 * parsing them into numbers.
 */
package com.selravik.shared.stores.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreLocation implements Serializable {
    
    private static final long serialVersionUID = -3899045894068648177L;
    
    /**
     * Starts empty, so a missing key leaves an empty string; an explicit JSON null still replaces
     * it, which is why the getters are marked nullable.
     */
    @SerializedName("Latitude")
    private String mLat = "";
    
    @SerializedName("Longitude")
    private String mLong = "";
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "StoreLocation [mLat=" + this.mLat + ", mLong=" + this.mLong + "]";
    }

    /**
     * @return mLat
     */
    @Nullable
    public String getLat() {
        return this.mLat;
    }
    
    /**
     * @return mLong
     */
    @Nullable
    public String getLong() {
        return this.mLong;
    }

}
