/*
 * Holds the catalog top-element list that Gson reads from the "CatalogTopElementListing" key,
 * together with three stamps that are filled through their setters. getCatalogList returns the
 * parsed list itself, which stays null when that key is absent.
 */
package com.selravik.shared.browse.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;

import java.util.List;

/**
 * Gson model of the top catalog listing; the stamps (time, country, language) are set by the
 * service before the response is written to AppCache.
 */
public class CatalogListBaseResponse extends BaseResponse {

    @SerializedName("CatalogTopElementListing")
    private List<CatalogTopElementListing> mCatalogList;

    /**
     * Zero until setLastUpdatedTime is called, since a long field defaults to 0.
     */
    private long mLastUpdatedTime;
    private String mCountryCode;
    private String mLanguageCode;

    public List<CatalogTopElementListing> getCatalogList() {
        return mCatalogList;
    }

    public long getLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        mLastUpdatedTime = lastUpdatedTime;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }
}
