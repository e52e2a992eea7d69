/*
 * Holds a base URL and a result limit read from JSON, and normalizes both in the getters.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.StringUtil;

public class VisionCloudConfig {

    private static final int DEFAULT_MAX_RESULTS = 20;

    @SerializedName("baseUrl")
    private String mBaseUrl;

    @SerializedName("maxResults")
    private int mMaxResults;

    /**
     * An absent key leaves the field at 0, so an absent, zero or negative maxResults gives 20,
     * while 5 stays 5.
     */
    public int getMaxResults() {
        return mMaxResults <= 0 ? DEFAULT_MAX_RESULTS : mMaxResults;
    }

    /**
     * api/v1 becomes api/v1/ and api/v1/ is kept, so callers can append paths directly. A null
     * base URL gives an empty string.
     */
    public String getBackendUrl() {

        if (mBaseUrl == null) {
            return "";
        }

        if (mBaseUrl.endsWith("/")) {
            return mBaseUrl;
        }

        return mBaseUrl + "/";
    }

    public boolean isValid() {
        return !StringUtil.isEmpty(mBaseUrl);
    }
}
