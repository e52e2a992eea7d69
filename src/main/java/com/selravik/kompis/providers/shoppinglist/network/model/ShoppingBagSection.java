/*
 * Gson-read section of a bag; its package-private getter exposes the item list only to
 * ShoppingBags in this package.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

public class ShoppingBagSection {

    @SerializedName("ShoppingBagItemList")
    private ShoppingBagItemList mShoppingBagItemList;

    ShoppingBagItemList getShoppingBagItemList() {
        return mShoppingBagItemList;
    }

}
