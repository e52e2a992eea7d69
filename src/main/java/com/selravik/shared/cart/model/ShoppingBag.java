/*
 * One bag as parsed by Gson: its id, name and section list. ShoppingBags checks getBagId() against
 * the requested id before going into the sections.
 */
package com.selravik.shared.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingBag implements Serializable{
    
	@SerializedName("ShoppingBagSectionList")
	private  ShoppingBagSectionList mShoppingBagSectionList;

    @SerializedName("BagId")
    private String mBagId;

    @SerializedName("BagName")
    private String mBagName;

    @Nullable
    public ShoppingBagSectionList getShoppingBagSectionList() {
        return mShoppingBagSectionList;
    }

    /**
     * Compared with equals against the caller's id, so a null id here never matches.
     */
    @Nullable
    public String getBagId() {
        return mBagId;
    }

    @Nullable
    public String getBagName() {
        return mBagName;
    }
}
