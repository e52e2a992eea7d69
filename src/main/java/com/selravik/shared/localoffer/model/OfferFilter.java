/*
 * Holds one local offer filter choice, its name, code and count, read by Gson as strings.
 */
package com.selravik.shared.localoffer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferFilter implements Serializable {

    private static final long serialVersionUID = 412158144567094219L;

    /**
     * The count stays a string just as Gson reads it from JSON; nothing here converts it.
     */
    @SerializedName("Count")
    private String mCount;

    @SerializedName("OfferName")
    private String mOfferName;

    @SerializedName("Code")
    private String mCode;


    /**
     * @return The Count
     */
    public String getCount() {
        return mCount;
    }

    /**
     * @return The OfferName
     */
    public String getOfferName() {
        return mOfferName;
    }

    /**
     * @return The Code
     */
    public String getCode() {
        return mCode;
    }

}
