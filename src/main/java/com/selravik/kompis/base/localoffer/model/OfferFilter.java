/*
 * One offer filter as received, with its count, name and code all kept as strings from the Count,
 * OfferName and Code keys.
 */
package com.selravik.kompis.base.localoffer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

public class OfferFilter implements Serializable{

    private static final long serialVersionUID = 412158144567094219L;

    @Getter
    @SerializedName("Count")
    private String mCount;

    @Getter
    @SerializedName("OfferName")
    private String mOfferName;

    @Getter
    @SerializedName("Code")
    private String mCode;

}
