package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * JSON wrapper holding one shopping bag.
 */
public class BagDetail {

    @SerializedName("ShoppingBag")
    private ShoppingBag mShoppingBag;

    @Nullable
    public ShoppingBag getShoppingBag() {
        return mShoppingBag;
    }

}
