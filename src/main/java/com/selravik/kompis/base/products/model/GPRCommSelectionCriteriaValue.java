/*
 * Pairs one criterion value string with the ItemRefList of items that carry it, both read from
 * JSON.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GPRCommSelectionCriteriaValue implements Serializable {

    @SerializedName("SelectionCriteriaValue")
    private String mSelectionCriteriaValue;

    @SerializedName("ItemRefList")
    private ItemRefList mItemRefList;

    @Override
    public String toString() {
        return "GPRCommSelectionCriteriaValue [mSelectionCriteriaValue=" + mSelectionCriteriaValue + ", mItemRefList=" + mItemRefList + "]";
    }

    public String getSelectionCriteriaValue() {
        return mSelectionCriteriaValue;
    }

    /**
     * Returns null when the ItemRefList key is absent. Only the list inside an ItemRefList gets an
     * empty default.
     */
    public ItemRefList getItemRefList() {
        return mItemRefList;
    }
}
