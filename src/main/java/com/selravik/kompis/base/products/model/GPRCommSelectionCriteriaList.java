/*
 * Gson wrapper for the "GPRCommSelectionCriteria" array. Its getter passes the field to
 * JavaUtil.safeValue with an immutable empty list as the fallback argument.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class GPRCommSelectionCriteriaList implements Serializable {

    @SerializedName("GPRCommSelectionCriteria")
    private List<GPRCommSelectionCriteria> mGPRCommSelectionCriteria;


    @Override
    public String toString() {
        return "GPRCommSelectionCriteriaList [mGPRCommSelectionCriteria=" + mGPRCommSelectionCriteria + "]";
    }


    /**
     * Any fallback list returned here is immutable, so callers that sort or add to the result must
     * copy it first.
     */
    public List<GPRCommSelectionCriteria> getGPRCommSelectionCriteria() {
        return JavaUtil.safeValue(mGPRCommSelectionCriteria, Collections.<GPRCommSelectionCriteria>emptyList());
    }

}
