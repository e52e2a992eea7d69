/*
 * Gson target for one selection criterion: its code, name and sort number as strings, plus the
 * list of values that may be chosen for it. The getters are marked nullable because Gson leaves
 * any field whose key is missing null.
 */
package com.selravik.shared.products.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class GPRCommSelectionCriteria {

    @SerializedName("SelectionCriteriaCode")
    private String mSelectionCriteriaCode;

    @SerializedName("SelectionCriteriaName")
    private String mSelectionCriteriaName;

    /**
     * Kept as text, so numeric ordering requires parsing it. Compared as strings, "10" sorts
     * before "9".
     */
    @SerializedName("SortNo")
    private String mSortNo;

    /**
     * Each value in this list carries its own ItemRefList, linking a criterion value to the items
     * that have it.
     */
    @SerializedName("GPRCommSelectionCriteriaValueList")
    private GPRCommSelectionCriteriaValueList mGPRCommSelectionCriteriaValueList;

    @Override
    public String toString() {
        return "GPRCommSelectionCriteria [mSelectionCriteriaCode="
                + mSelectionCriteriaCode + ", mSelectionCriteriaName="
                + mSelectionCriteriaName + ", mSortNo=" + mSortNo
                + ", mGPRCommSelectionCriteriaValueList="
                + mGPRCommSelectionCriteriaValueList + "]";
    }

    /**
     * @return the mSelectionCriteriaCode
     */
    @Nullable
    public String getSelectionCriteriaCode() {
        return mSelectionCriteriaCode;
    }

    /**
     * @return the mSelectionCriteriaName
     */
    @Nullable
    public String getSelectionCriteriaName() {
        return mSelectionCriteriaName;
    }

    /**
     * @return the mSortNo
     */
    @Nullable
    public String getSortNo() {
        return mSortNo;
    }

    /**
     * @return the mGPRCommSelectionCriteriaValueList
     */
    @Nullable
    public GPRCommSelectionCriteriaValueList getGPRCommSelectionCriteriaValueList() {
        return mGPRCommSelectionCriteriaValueList;
    }

}
