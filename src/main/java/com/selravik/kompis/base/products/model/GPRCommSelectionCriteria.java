/*
 * Holds one selection criterion read from JSON: a code, a display name, a sort number and a
 * GPRCommSelectionCriteriaValueList of its values. All getters return the raw fields, so any of
 * them, including the value list, is null when its key is absent.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GPRCommSelectionCriteria implements Serializable {

    @SerializedName("SelectionCriteriaCode")
    private String mSelectionCriteriaCode;

    @SerializedName("SelectionCriteriaName")
    private String mSelectionCriteriaName;

    /**
     * The sort number is held as a String. Ordering by it numerically needs parsing, because
     * string order puts "10" before "9".
     */
    @SerializedName("SortNo")
    private String mSortNo;

    @SerializedName("GPRCommSelectionCriteriaValueList")
    private GPRCommSelectionCriteriaValueList mGPRCommSelectionCriteriaValueList;



    @Override
    public String toString() {
        return "GPRCommSelectionCriteria [mSelectionCriteriaCode=" + mSelectionCriteriaCode + ", mSelectionCriteriaName=" + mSelectionCriteriaName + ", mSortNo=" + mSortNo + ", mGPRCommSelectionCriteriaValueList=" + mGPRCommSelectionCriteriaValueList + "]";
    }

    public String getSelectionCriteriaCode() {
        return mSelectionCriteriaCode;
    }

    public String getSelectionCriteriaName() {
        return mSelectionCriteriaName;
    }

    public String getSortNo() {
        return mSortNo;
    }

    public GPRCommSelectionCriteriaValueList getGPRCommSelectionCriteriaValueList() {
        return mGPRCommSelectionCriteriaValueList;
    }

}
