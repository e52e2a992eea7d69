/*
 * A value built by hand, with no setters, holding a selection value, its code and a sort string.
 * It is Serializable with a fixed serialVersionUID.
 */
package com.selravik.kompis.base.products.model;

import java.io.Serializable;

public class GPRUISelectionValue implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable after compatible changes to the class.
     * Changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 8392260458086995879L;
    private String mSelectionValue;
    private String mSelectionCode;
    private String mSortNumber;


    public GPRUISelectionValue(String selectionValue, String selectionCode, String sortString) {
        mSelectionValue = selectionValue;
        mSelectionCode = selectionCode;
        mSortNumber = sortString;
    }

    @Override
    public String toString() {
        return "GPRUISelectionValue [mSelectionValue=" + mSelectionValue + ", mSelectionCode=" + mSelectionCode + "]";
    }

    public String getSelectionValue() {
        return mSelectionValue;
    }

    public String getSelectionCode() {
        return mSelectionCode;
    }

    public String getSortNumber() {
        return mSortNumber;
    }
}
