/*
 * Request wrapper that puts a list of request items under the ShoppingBagItem key; it stores the
 * given list reference, and Gson writes that list as it is.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShoppingBagRequestItemList implements Serializable {
    // generated
    private static final long serialVersionUID = 1L;

    @SerializedName("ShoppingBagItem")
    private final List<ShoppingBagRequestItem> mShoppingBagItem;

    public ShoppingBagRequestItemList(final List<ShoppingBagRequestItem> shoppingBagItem) {
        mShoppingBagItem = shoppingBagItem;
    }
}
