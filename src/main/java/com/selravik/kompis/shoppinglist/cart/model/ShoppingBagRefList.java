/*
 * Gson-mapped list of bag summaries read from the "ShoppingBagRef" field.
 */
package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A shopping list reference list is a list of shopping list overviews.
 */
public class ShoppingBagRefList implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("ShoppingBagRef")
    private List<ShoppingBagRef> mShoppingBagRef;

    @NonNull
    public List<ShoppingBagRef> getShoppingBagRef() {
        // Returns an immutable empty list when the field is absent, so the loops in ShoppingBags
        // need no null check; callers cannot add to that list.
        return mShoppingBagRef != null ? mShoppingBagRef : Collections.<ShoppingBagRef>emptyList();
    }

    @Override
    public String toString() {
        return "ShoppingBagRefList{" +
                "mShoppingBagRef=" + mShoppingBagRef +
                '}';
    }

}
