/*
 * ITEM_CHILD row that pairs one child entry with its parent product data and a flag marking the
 * last child; all three are fixed at construction.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public class AdapterItemChild extends AdapterItem {
    private final RetailItemCommChild mRetailItemCommChild;
    private final RetailItemCommunication mParentItem;
    /**
     * Set by whoever builds the row; this class never checks it against the parent's children.
     */
    private final boolean mIsLastChild;

    public AdapterItemChild(RetailItemCommunication parentItem, RetailItemCommChild retailItemCommChild, boolean isLastChild) {
        super(ShoppingListItemType.ITEM_CHILD);
        mRetailItemCommChild = retailItemCommChild;
        mIsLastChild = isLastChild;
        mParentItem = parentItem;
    }

    public boolean isIsLastChild() {
        return mIsLastChild;
    }

    public RetailItemCommChild getChild() {
        return mRetailItemCommChild;
    }

    public RetailItemCommunication getParent() {
        return mParentItem;
    }
}
