package com.selravik.shared.shopping.model;

import android.view.View;

import com.selravik.shared.products.model.RetailItemCommunication;

/**
 * This data class stores pending item to be deleted and the view which it animates.
 */
public class PendingDismissData {

    /**
     * Both fields are fixed at construction; the view is held so it can be animated while the item
     * deletion is still pending.
     */
    private final RetailItemCommunication mItemToDelete;
    private final View mViewToAnimate;

    public PendingDismissData(RetailItemCommunication itemToDelete, View view) {
        mItemToDelete = itemToDelete;
        mViewToAnimate = view;
    }

    public RetailItemCommunication getItemToDelete() {
        return mItemToDelete;
    }

    public View getViewToAnimate() {
        return mViewToAnimate;
    }
}
