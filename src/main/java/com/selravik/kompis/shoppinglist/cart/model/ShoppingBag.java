/*
 * Gson-mapped bag with its id, name and section list, reached through BagDetail and matched by id
 * in ShoppingBags.getShoppingBagItemList. Each getter returns null when its JSON field is missing.
 */
package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingBag implements Serializable {

    @SerializedName("BagId")
    private String mBagId;

    @SerializedName("BagName")
    private String mBagName;

    @SerializedName("ShoppingBagSectionList")
    private ShoppingBagSectionList mShoppingBagSectionList;

    @Nullable
    public ShoppingBagSectionList getShoppingBagSectionList() {
        return mShoppingBagSectionList;
    }

    @Nullable
    public String getBagId() {
        return mBagId;
    }

    @Nullable
    public String getBagName() {
        return mBagName;
    }
}
