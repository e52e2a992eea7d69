/*
 * Gson holder for the "ShoppingBagRef" array; ShoppingBags loops over it to find a bag by id or
 * the first usable bag.
 */
package com.selravik.shared.cart.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ShoppingBagRefList implements Serializable{
    
    private static final long serialVersionUID = 1L;
    
    @SerializedName("ShoppingBagRef")
	private List<ShoppingBagRef> mShoppingBagRef;

    /**
     * Never returns null: a missing array gives an immutable empty list, so callers can loop
     * without a check but must not add to it.
     */
    @NonNull
    public List<ShoppingBagRef> getShoppingBagRef() {
        return mShoppingBagRef != null ? mShoppingBagRef : Collections.<ShoppingBagRef> emptyList();
    }

    @Override
    public String toString() {
        return "ShoppingBagRefList{" +
                "mShoppingBagRef=" + mShoppingBagRef +
                '}';
    }
}
