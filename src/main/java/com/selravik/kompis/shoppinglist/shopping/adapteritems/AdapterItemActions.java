/*
 * Data-free ACTIONS row, which ShoppingListAdapter appends after the rows when no empty-state row
 * exists.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

public class AdapterItemActions extends AdapterItem {

    public AdapterItemActions() {
        super(ShoppingListItemType.ACTIONS);
    }

}
