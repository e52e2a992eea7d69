/*
 * Gson-mapped sort option holding a type and a code read from JSON.
 */
package com.selravik.shared.sort.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SortRelevance implements Serializable {

    private static final long serialVersionUID = -3245499199392158339L;

    @SerializedName("SortType")
    private String mSortType;

    @SerializedName("SortCode")
    private String mSortCode;

    public String getSortType() {
        return mSortType;
    }

    /**
     * Returns an empty string instead of null when the JSON had no SortCode, so callers can use
     * the code without a null check.
     */
    @NonNull
    public String getSortCode() {
        return mSortCode == null ? "" : mSortCode;
    }

}
