/*
 * Constructed directly rather than by Gson: it holds one criterion value, whether it is supported,
 * and the items related to it.
 */
package com.selravik.shared.products.model;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class GPRUISelectionCriteriaValue {

    private String mSelectionCriteriaValue;

    private boolean mIsSupported;

    private List<ItemRef> mRelatedItems;

    public GPRUISelectionCriteriaValue(String mSelectionCriteriaValue, boolean mIsSupported,
                                       List<ItemRef> mRelatedItems) {
        this.mSelectionCriteriaValue = mSelectionCriteriaValue;
        this.mIsSupported = mIsSupported;
        this.mRelatedItems = mRelatedItems;
    }

    /**
     * @return the mSelectionCriteriaValue
     */
    public String getSelectionCriteriaValue() {
        return mSelectionCriteriaValue;
    }

    /**
     * @return the mIsSupported
     */
    public boolean isSupported() {
        return mIsSupported;
    }

    /**
     * @return the mRelatedItems
     */
    @NonNull
    public List<ItemRef> getRelatedArticleNumbers() {
        // A null list becomes an empty list, so callers can iterate without a check. Otherwise the
        // stored list itself is returned, not a copy.
        return mRelatedItems == null ? Collections.<ItemRef>emptyList() : mRelatedItems;
    }

}
