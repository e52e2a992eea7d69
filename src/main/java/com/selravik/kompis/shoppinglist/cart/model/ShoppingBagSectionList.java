package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A shopping list section list contains all shopping list sections which shopping list has.
 */
public class ShoppingBagSectionList implements Serializable {

    /**
     * Null when the JSON has no section array.
     */
    @SerializedName("ShoppingBagSection")
    private List<ShoppingBagSection> mShoppingBagSection;

    @Nullable
    public List<ShoppingBagSection> getShoppingBagSection() {
        return mShoppingBagSection;
    }

}
