/*
 * Package-private base that adds fixed product data to a row. AdapterItemMain extends it, so code
 * outside the package reaches the data only through getRic.
 */
package com.selravik.kompis.shoppinglist.shopping.adapteritems;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.shoppinglist.shopping.ShoppingListItemType;

abstract class AdapterItemWithRic extends AdapterItem {
    private final RetailItemCommunication mRic;

    AdapterItemWithRic(ShoppingListItemType shoppingListItemType, RetailItemCommunication ric) {
        super(shoppingListItemType);
        mRic = ric;
    }

    public RetailItemCommunication getRic() {
        return mRic;
    }
}
