/*
 * Built by hand rather than from JSON, it ties a selection value to a supported flag and to the
 * ItemRef objects that have that value. Unlike the other models here, it is not Serializable.
 */
package com.selravik.kompis.base.products.model;

import java.util.Collections;
import java.util.List;

public class GPRUISelectionCriteriaValue {

    private String mSelectionCriteriaValue;
    private boolean mIsSupported;
    private List<ItemRef> mRelatedItems;


    /**
     * Keeps the given list itself, so later changes the caller makes to it show through the
     * getter.
     */
    public GPRUISelectionCriteriaValue(String selectionValue, boolean isSupported, List<ItemRef> relatedItems) {
        mSelectionCriteriaValue = selectionValue;
        mIsSupported = isSupported;
        mRelatedItems = relatedItems;

    }

    public String getSelectionCriteriaValue() {
        return mSelectionCriteriaValue;
    }


    public boolean isSupported() {
        return mIsSupported;
    }


    /**
     * Returns ItemRef objects, not plain numbers. A null list passed to the constructor comes back
     * as an immutable empty list.
     */
    public List<ItemRef> getRelatedArticleNumbers() {
        return mRelatedItems == null ? Collections.<ItemRef>emptyList() : mRelatedItems;
    }

}
