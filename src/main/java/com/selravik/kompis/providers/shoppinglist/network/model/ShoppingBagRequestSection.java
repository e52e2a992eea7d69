/*
 * Request-side section that nests one ShoppingBagRequestItemList under ShoppingBagItemList,
 * mirroring the response path from ShoppingBagSection to ShoppingBagItemList that ShoppingBags
 * reads.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingBagRequestSection implements Serializable {
    // generated
    private static final long serialVersionUID = 1L;

    @SerializedName("ShoppingBagItemList")
    private final ShoppingBagRequestItemList mShoppingBagItemList;

    public ShoppingBagRequestSection(final ShoppingBagRequestItemList shoppingBagItemList) {
        mShoppingBagItemList = shoppingBagItemList;
    }
}
