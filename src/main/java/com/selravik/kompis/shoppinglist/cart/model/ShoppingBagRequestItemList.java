/*
 * Wraps request items under the JSON key "ShoppingBagItem". It stores the caller's list itself, so
 * later changes to that list show up when it is serialized.
 */
package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShoppingBagRequestItemList implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("ShoppingBagItem")
    private final List<ShoppingBagRequestItem> mShoppingBagItem;

    public ShoppingBagRequestItemList(@NonNull List<ShoppingBagRequestItem> requestItemList) {
        mShoppingBagItem = requestItemList;
    }
}
