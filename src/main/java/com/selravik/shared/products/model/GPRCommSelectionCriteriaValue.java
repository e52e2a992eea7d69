/*
 * Gson target for one selection criterion value and the item references tied to it.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

public class GPRCommSelectionCriteriaValue {

    @SerializedName("SelectionCriteriaValue")
    private String mSelectionCriteriaValue;

    /**
     * Null when the key is absent; when present, its inner list may itself be null.
     */
    @SerializedName("ItemRefList")
    private ItemRefList mItemRefList;

    @Override
    public String toString() {
        return "GPRCommSelectionCriteriaValue [mSelectionCriteriaValue="
                + mSelectionCriteriaValue + ", mItemRefList=" + mItemRefList
                + "]";
    }

    /**
     * @return the mSelectionCriteriaValue
     */
    public String getSelectionCriteriaValue() {
        return mSelectionCriteriaValue;
    }

    /**
     * @return the mItemRefList
     */
    public ItemRefList getItemRefList() {
        return mItemRefList;
    }

}
