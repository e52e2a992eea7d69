package com.selravik.kompis.shoppinglist.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shopping list can be divided into sections. Sections do not have a name.
 */

public class ShoppingBagSection implements Serializable {

    /**
     * Null when the section has no item list; ShoppingBags skips such sections.
     */
    @SerializedName("ShoppingBagItemList")
    private ShoppingBagItemList mShoppingBagItemList;

    ShoppingBagItemList getShoppingBagItemList() {
        return mShoppingBagItemList;
    }

}
