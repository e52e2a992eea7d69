/*
 * Serializable holder for a selection value, its code and its sort number, all plain strings set
 * once in the constructor.
 */
package com.selravik.shared.products.model;

import java.io.Serializable;

public class GPRUISelectionValue implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 8392260458086995879L;

    private String mSelectionValue;

    private String mSelectionCode;

    private String mSortNumber;

    @Override
    public String toString() {
        // The sort number is left out of this text.
        return "GPRUISelectionValue [mSelectionValue=" + mSelectionValue + ", mSelectionCode=" + mSelectionCode + "]";
    }


    public GPRUISelectionValue(String selectionCriteriaValue, String selectionCode, String sortNumber) {
        this.mSelectionValue = selectionCriteriaValue;
        this.mSelectionCode = selectionCode;
        this.mSortNumber = sortNumber;
    }

    /**
     * @return the mSelectionValue
     */
    public String getmSelectionValue() {
        return mSelectionValue;
    }

    /**
     * @return the mSelectionCode
     */
    public String getmSelectionCode() {
        return mSelectionCode;
    }

    public String getSortNumber() {
        return mSortNumber;
    }
}
