/*
 * Parsed catalog-cache instruction: a clear flag that stays false when its key is absent, and a
 * boxed update time that stays null then.
 */
package com.selravik.shared.config.model;

import com.google.gson.annotations.SerializedName;

public class CatalogCache {
    @SerializedName("clearCatalog")
    private boolean isClearCatalog = false;

    @SerializedName("lastUpdatedTime")
    private Long lastUpdatedTime;

    public boolean isClearCatalog() {
        return isClearCatalog;
    }

    public Long getLastUpdatedTime() {
        return lastUpdatedTime;
    }
}
