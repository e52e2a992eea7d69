/*
 * Holds the catalog listing parsed from JSON, plus three fields absent from the JSON. AppCache
 * compares those fields with the current country, language and clock to decide whether a cached
 * copy may be used.
 */
package com.selravik.kompis.base.browse.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Gson model of the top catalog listing; the stamps (time, country, language) are set by the
 * service before the response is written to AppCache.
 */
public class CatalogListBaseResponse implements Serializable {

    @SerializedName("CatalogTopElementListing")
    private List<CatalogTopElementListing> mCatalogList;

    /**
     * Epoch milliseconds; it stays 0 until set, which makes a cached copy look decades old and
     * therefore invalid.
     */
    private long mLastUpdatedTime;
    private String mCountryCode;
    private String mLanguageCode;

    public List<CatalogTopElementListing> getCatalogList() {
        // Never returns null: a response without the listing key yields an empty list, which
        // AppCache treats as invalid.
        return mCatalogList == null ? Collections.<CatalogTopElementListing>emptyList() : mCatalogList;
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
