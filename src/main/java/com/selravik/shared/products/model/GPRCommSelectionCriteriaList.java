/*
 * Gson target wrapping the JSON array "GPRCommSelectionCriteria" as a list of criteria.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GPRCommSelectionCriteriaList {

    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("GPRCommSelectionCriteria")
    private List<GPRCommSelectionCriteria> mGPRCommSelectionCriteria;

    @Override
    public String toString() {
        return "GPRCommSelectionCriteriaList [mGPRCommSelectionCriteria="
                + mGPRCommSelectionCriteria + "]";
    }

    /**
     * @return the mGPRCommSelectionCriteria
     */
    public List<GPRCommSelectionCriteria> getGPRCommSelectionCriteria() {
        return mGPRCommSelectionCriteria;
    }

}
