/*
 * Gson-read wrapper holding the one ShoppingBag parsed from a bag reference's BagDetail object.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

public class BagDetail {

    @SerializedName("ShoppingBag")
    private ShoppingBag mShoppingBag;

    public ShoppingBag getShoppingBag() {
        return mShoppingBag;
    }

}
