package com.selravik.kompis.shoppinglist.shopping.adapterItems;

import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

/**
 * Row type RECEIPT; it carries no data of its own.
 */
public class AdapterItemReceipt extends AdapterItem {
    public AdapterItemReceipt() {
        super(ShoppingListItemType.RECEIPT);
    }
}
