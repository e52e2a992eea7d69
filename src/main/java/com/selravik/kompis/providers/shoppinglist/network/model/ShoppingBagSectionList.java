/*
 * Gson holder for a bag's section array; unlike ShoppingBagRefList, it returns null rather than an
 * empty list when the key is absent.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShoppingBagSectionList {

    @SerializedName("ShoppingBagSection")
    private List<ShoppingBagSection> mShoppingBagSection;

    public List<ShoppingBagSection> getShoppingBagSection() {
        return mShoppingBagSection;
    }

}
