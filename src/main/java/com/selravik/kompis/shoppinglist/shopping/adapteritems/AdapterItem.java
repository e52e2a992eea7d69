/*
 * Base for all shopping list rows, holding a row type set once by a same-package subclass
 * constructor and read through getType.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public abstract class AdapterItem {
    private final ShoppingListItemType mType;

    /* package */ AdapterItem(ShoppingListItemType type) {
        mType = type;
    }

    public ShoppingListItemType getType() {
        return mType;
    }
}
