/*
 * Gson model of a response's language and country codes, read from the LanguageCodeIso and
 * CountryCodeIso keys.
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GlobalisationContext implements Serializable{

    @SerializedName("LanguageCodeIso")
    private String mLanguageCode;
    
    @SerializedName("CountryCodeIso")
    private String mRetailCode;

    public String getLanguageCode() {
        return mLanguageCode == null ? "" : mLanguageCode;
    }

    /**
     * Reads the CountryCodeIso key and, like the language getter, returns an empty string instead
     * of null when that key was absent.
     */
    public String getRetailCode() {
        return mRetailCode == null ? "" : mRetailCode;
    }

    @Override
    public String toString() {
        return "GlobalisationContext [mLanguageCode=" + mLanguageCode
                + ", mRetailCode=" + mRetailCode + "]";
    }
}
