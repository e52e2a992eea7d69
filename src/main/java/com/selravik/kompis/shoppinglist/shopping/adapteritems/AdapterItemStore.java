/*
 * Data-free row whose type is always STORE.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public class AdapterItemStore extends AdapterItem {

    public AdapterItemStore() {
        super(ShoppingListItemType.STORE);
    }
}
