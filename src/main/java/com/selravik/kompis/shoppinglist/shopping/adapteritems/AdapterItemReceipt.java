/*
 * Adapter item that holds no data of its own, only the RECEIPT list item type.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public class AdapterItemReceipt extends AdapterItem {
    public AdapterItemReceipt() {
        super(ShoppingListItemType.RECEIPT);
    }
}
