/*
 * Wraps a request item list under the JSON key "ShoppingBagItemList", giving the nesting section,
 * then item list, then items, the same shape ShoppingBagSection has on the response side.
 */
package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingBagRequestSection implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("ShoppingBagItemList")
    private final ShoppingBagRequestItemList mShoppingBagItemList;

    public ShoppingBagRequestSection(@NonNull ShoppingBagRequestItemList itemList) {
        mShoppingBagItemList = itemList;
    }
}
