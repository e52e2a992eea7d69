/*
 * Gson-mapped wrapper for one bag's "ShoppingBag" JSON object; ShoppingBags reaches the full bag
 * through ShoppingBagRef.getBagDetail() and this getter.
 */
package com.selravik.shared.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BagDetail implements Serializable {

	@SerializedName("ShoppingBag")
	private  ShoppingBag mShoppingBag;

    @Nullable
    public ShoppingBag getShoppingBag() {
        return mShoppingBag;
    }

}
