/*
 * Gson-mapped, serializable pair of "SortType" and "SortCode" strings; getSortCode turns a missing
 * code into an empty string, while getSortType can still return null.
 */
package com.selravik.kompis.base.sort.model;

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

    public String getSortCode() {
        return (mSortCode == null) ? "" : mSortCode;
    }

}
