/*
 * Maps one environment text line and its sort number, both strings, as found in an environment
 * entry's text list. setSortNo overwrites the parsed order, and toString prints both fields.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class RetailItemEnvironmentText {

    @SerializedName("EnvironmentText")
    private String mEnvironmentText;

    @SerializedName("SortNo")
    private String mSortNo;

    public String getEnvironmentText() {
        return mEnvironmentText;
    }

    public String getSortNo() {
        return mSortNo;
    }

    public void setSortNo(String mSortNo) {
        this.mSortNo = mSortNo;
    }

    @Override
    public String toString() {
        return "RetailItemEnvironmentText [mEnvironmentText="
                + mEnvironmentText + ", mSortNo=" + mSortNo + "]";
    }

}
