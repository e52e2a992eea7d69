/*
 * Gson-read bag with its id, name and section list; ShoppingBags matches this BagId, not the
 * reference's own BagId, when it looks up a bag's items.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

public class ShoppingBag {

    @SerializedName("ShoppingBagSectionList")
    private ShoppingBagSectionList mShoppingBagSectionList;

    @SerializedName("BagId")
    private String mBagId;

    @SerializedName("BagName")
    private String mBagName;

    public ShoppingBagSectionList getShoppingBagSectionList() {
        return mShoppingBagSectionList;
    }

    public String getBagId() {
        return mBagId;
    }

    public String getBagName() {
        return mBagName;
    }

}
