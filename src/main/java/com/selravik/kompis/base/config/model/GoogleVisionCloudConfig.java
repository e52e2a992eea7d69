/*
 * Gson-mapped configuration holding a catalog name and a base cloud URL, whose getter normalises
 * the URL to end in a slash so callers can append paths directly.
 */
package com.selravik.kompis.base.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class GoogleVisionCloudConfig {

    @SerializedName("catalogName")
    @Nullable
    private String mCatalogName;

    @SerializedName("baseCloudUrl")
    @Nullable
    private String mBaseCloudUrl;

    @Nullable
    public String getCatalogName() {
        return mCatalogName;
    }

    /**
     * Null stays null; otherwise a missing slash is added, e.g. "cloud/v1" becomes "cloud/v1/"
     * while "cloud/v1/" is returned unchanged.
     */
    @Nullable
    public String getBaseCloudUrl() {
        if (mBaseCloudUrl == null) {
            return null;
        }

        return mBaseCloudUrl.endsWith("/") ? mBaseCloudUrl : mBaseCloudUrl + "/";
    }

    @Override
    public String toString() {
        return "GoogleVisionCloudConfig{" + "mCatalogName='" + mCatalogName + '\'' + ", mBaseCloudUrl='" + mBaseCloudUrl + '\'' + '}';
    }
}
