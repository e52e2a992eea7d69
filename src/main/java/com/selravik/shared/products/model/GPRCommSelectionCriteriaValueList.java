/*
 * Gson target wrapping the list of criterion values.
 */
package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GPRCommSelectionCriteriaValueList {

    /**
     * Gson binds only a JSON key spelled exactly as in this annotation; the class and field names
     * play no part.
     */
    @SerializedName("GPRCommSelectionCriteraValue")
    private List<GPRCommSelectionCriteriaValue> mGPRCommSelectionCriteriaValueList;

    @Override
    public String toString() {
        return "GPRCommSelectionCriteriaValueList [mGPRCommSelectionCriteriaValueList="
                + mGPRCommSelectionCriteriaValueList + "]";
    }

    /**
     * @return the mGPRCommSelectionCriteriaValueList
     */
    public List<GPRCommSelectionCriteriaValue> getGPRCommSelectionCriteriaValueList() {
        return mGPRCommSelectionCriteriaValueList;
    }

}
