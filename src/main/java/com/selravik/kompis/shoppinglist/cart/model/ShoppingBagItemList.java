package com.selravik.kompis.shoppinglist.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Shopping list item list contains list of shopping list items.
 */

final class ShoppingBagItemList implements Serializable {

    /**
     * Null when the JSON has no item array.
     */
    @SerializedName("ShoppingBagItem")
    private List<ShoppingBagItem> mShoppingBagItem;

    List<ShoppingBagItem> getShoppingBagItem() {
        return mShoppingBagItem;
    }

}
