/*
 * Data-free row whose type is always EMPTY.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public class AdapterItemEmpty extends AdapterItem {

    public AdapterItemEmpty() {
        super(ShoppingListItemType.EMPTY);
    }

}
