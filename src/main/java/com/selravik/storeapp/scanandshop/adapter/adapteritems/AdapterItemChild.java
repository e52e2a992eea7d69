package com.selravik.storeapp.scanandshop.adapter.adapteritems;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

/**
 * The type Adapter item child.
 */
public class AdapterItemChild extends AdapterItemWithRic {

    /**
     * Kept alongside the parent ric so the row can show both the child and the item it belongs to.
     */
    private final RetailItemCommChild mRetailItemCommChild;

    /**
     * Fixed at construction; if the list is rebuilt or reordered, new instances are needed to move
     * the flag.
     */
    private final boolean mIsLastChild;

    /**
     * Instantiates a new Adapter item child.
     *
     * @param ric             the ric
     * @param retailItemChild the retail item child
     * @param isLastChild     the is last child
     */
    public AdapterItemChild(@NonNull RetailItemCommunication ric, @NonNull RetailItemCommChild retailItemChild,
                            boolean isLastChild) {
        super(ScanShopItemType.ITEM_CHILD, ric);
        mRetailItemCommChild = retailItemChild;
        mIsLastChild = isLastChild;
    }

    /**
     * True only for the child built as last in its group, as decided by the caller.
     */
    public boolean isIsLastChild() {
        return mIsLastChild;
    }

    /**
     * Gets child.
     *
     * @return the child
     */
    @NonNull
    public RetailItemCommChild getChild() {
        return mRetailItemCommChild;
    }
}
