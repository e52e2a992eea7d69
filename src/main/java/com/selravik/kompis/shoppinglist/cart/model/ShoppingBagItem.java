/*
 * Gson-mapped bag item as received: item number, type, quantity string, retail item details and
 * sales-order quantity type. Only the number, the quantity and the retail item have getters.
 */
package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import java.io.Serializable;

/**
 * Shopping list item contains all information to a shopping list item.
 */

public class ShoppingBagItem implements Serializable {

    @SerializedName("ItemNo")
    private String mItemNo;

    @SerializedName("ItemType")
    private String mItemType;

    @SerializedName("ItemQty")
    private String mItemQty;

    @SerializedName("RetailItemComm")
    private RetailItemCommunication mRetailItemCommunication;

    @SerializedName("SalesOrderQtyType")
    private String mSalesOrderQtyType;

    @Nullable
    public String getItemNo() {
        return mItemNo;
    }

    @Nullable
    public String getItemQty() {
        return mItemQty;
    }

    @Nullable
    public RetailItemCommunication getRetailItemCommunication() {
        return mRetailItemCommunication;
    }


    /**
     * Equality uses the item number alone, so two items with the same number but different
     * quantities are equal and collapse to one entry in a set. Two items with null numbers are
     * also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShoppingBagItem that = (ShoppingBagItem) o;

        return mItemNo != null ? mItemNo.equals(that.mItemNo) : that.mItemNo == null;
    }

    /**
     * Matches equals: only the item number is hashed, and a null number hashes to 0.
     */
    @Override
    public int hashCode() {
        return mItemNo != null ? mItemNo.hashCode() : 0;
    }

}
