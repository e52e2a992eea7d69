/*
 * One section of a bag, wrapping its item list. ShoppingBags skips sections whose item list is
 * null and returns the items of the first section that has one.
 */
package com.selravik.shared.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingBagSection implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ShoppingBagItemList")
	private ShoppingBagItemList mShoppingBagItemList;

	public ShoppingBagItemList getShoppingBagItemList() {
		return mShoppingBagItemList;
	}

    public void setShoppingBagItemList(final ShoppingBagItemList shoppingBagItemList) {
        this.mShoppingBagItemList = shoppingBagItemList;
    }
}
