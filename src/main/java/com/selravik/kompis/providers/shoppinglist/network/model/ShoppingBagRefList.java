/*
 * Gson holder for the ShoppingBagRef array under the ShoppingBagRefList key.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ShoppingBagRefList implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("ShoppingBagRef")
    private List<ShoppingBagRef> mShoppingBagRef;

    public List<ShoppingBagRef> getShoppingBagRef() {
        // Falls back to an immutable empty list when the key was absent, so callers can loop
        // without a null check but must not add to the result.
        return mShoppingBagRef == null ? Collections.<ShoppingBagRef>emptyList() : mShoppingBagRef;
    }

    @Override
    public String toString() {
        return "ShoppingBagRefList{" +
                "mShoppingBagRef=" + mShoppingBagRef +
                '}';
    }
}
