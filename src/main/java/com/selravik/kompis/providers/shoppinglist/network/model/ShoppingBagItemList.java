/*
 * Package-private Gson wrapper for a section's item array; only ShoppingBags in this package
 * reaches it.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class ShoppingBagItemList {

    @SerializedName("ShoppingBagItem")
    private List<ShoppingBagItem> mShoppingBagItem;

    List<ShoppingBagItem> getShoppingBagItem() {
        return mShoppingBagItem;
    }

}
