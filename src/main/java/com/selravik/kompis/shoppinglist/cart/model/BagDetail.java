/*
 * Gson-mapped wrapper holding one shopping bag from the "ShoppingBag" field; its getter returns
 * null when that field is absent.
 */
package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BagDetail implements Serializable {

    @SerializedName("ShoppingBag")
    private ShoppingBag mShoppingBag;

    @Nullable
    public ShoppingBag getShoppingBag() {
        return mShoppingBag;
    }

}
