/*
 * Header row with a caller-chosen type and an item count; both are fixed at construction, and the
 * count has no range check.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public class AdapterItemPurchasableHeader extends AdapterItem {

    private final int mNumberOfItems;

    public AdapterItemPurchasableHeader(ShoppingListItemType type, int numberOfItems) {
        super(type);
        mNumberOfItems = numberOfItems;
    }

    public int getNumberOfItems() {
       return mNumberOfItems;
    }
}
