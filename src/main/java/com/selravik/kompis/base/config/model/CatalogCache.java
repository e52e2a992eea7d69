/*
 * Gson model holding a catalog clear flag and a last update time, with the time left null when
 * absent.
 */
package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

public class CatalogCache {

    @SerializedName("clearCatalog")
    private boolean mClearCatalog;

    @SerializedName("lastUpdatedTime")
    private Long mLastUpdatedTime;

    public boolean isClearCatalog() {
        return mClearCatalog;
    }

    public Long getLastUpdatedTime() {
        return mLastUpdatedTime;
    }
}
