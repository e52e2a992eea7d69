/*
 * Gson holder for a bag's "ShoppingBagSection" array; the getter may return null, and ShoppingBags
 * then skips that bag, and it skips null entries inside.
 */
package com.selravik.shared.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShoppingBagSectionList implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("ShoppingBagSection")
	private List<ShoppingBagSection> mShoppingBagSection;

    @Nullable
    public List<ShoppingBagSection> getShoppingBagSection() {
        return mShoppingBagSection;
    }
}
