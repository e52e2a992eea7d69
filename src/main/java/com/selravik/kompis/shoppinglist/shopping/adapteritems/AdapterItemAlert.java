/*
 * Data-free row whose type is always ALERT.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public class AdapterItemAlert extends AdapterItem {

    public AdapterItemAlert() {
        super(ShoppingListItemType.ALERT);
    }

}
