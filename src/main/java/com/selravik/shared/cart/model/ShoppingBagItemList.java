/*
 * Gson holder for one section's "ShoppingBagItem" array; ShoppingBags returns getShoppingBagItem()
 * unchanged, so callers get this same list object, which may be null.
 */
package com.selravik.shared.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShoppingBagItemList implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ShoppingBagItem")
	private List<ShoppingBagItem> mShoppingBagItem;

	public List<ShoppingBagItem> getShoppingBagItem() {
		return mShoppingBagItem;
	}

    public void setShoppingBagItem(List<ShoppingBagItem> shoppingBagItem) {
        this.mShoppingBagItem = shoppingBagItem;
    }
}
