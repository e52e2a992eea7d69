/*
 * Row holding an item count fixed at construction. Unlike AdapterItemPurchasableHeader, its type
 * is always STORE, the same type AdapterItemStore uses.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public class PurchasableHeaderObject extends AdapterItem {

    private final int mNumberOfItems;

    public PurchasableHeaderObject(int numberOfItems) {
        super(ShoppingListItemType.STORE);
        mNumberOfItems = numberOfItems;
    }

    public int getNumberOfItems() {
       return mNumberOfItems;
    }
}
