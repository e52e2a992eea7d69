/*
 * An item sent in shopping list requests, mapped to JSON through Gson and to rows of the Room
 * table "WishListRequestItem" with one row per item number. After construction only the quantity
 * can change, through the deprecated setter.
 */
package com.selravik.kompis.shoppinglist.cart.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request item contains information relevant for a shopping list request API call.
 */
@Entity(tableName = "WishListRequestItem")
public class ShoppingBagRequestItem implements Serializable {


    @PrimaryKey
    @SerializedName("ItemNo")
    @ColumnInfo(name = "ItemNo")
    private final String mItemNo;

    @SerializedName("ItemType")
    @ColumnInfo(name = "ItemType")
    private final String mItemType;

    @SerializedName("ItemQty")
    @ColumnInfo(name = "ItemQty")
    private String mItemQty;

    @SerializedName("SalesOrderQtyType")
    @ColumnInfo(name = "SalesOrderQtyType")
    private final String mSalesOrderQtyType;

    /**
     * The parameter order differs from the field order: quantity comes second and type third.
     * Swapping them still compiles but mixes up the values.
     */
    public ShoppingBagRequestItem(String itemNo, String itemQty, String itemType, String salesOrderQtyType) {
        mItemNo = itemNo;
        mItemQty = itemQty;
        mItemType = itemType;
        mSalesOrderQtyType = salesOrderQtyType;
    }

    /**
     * Equality and hash use the item number only, so items with the same number but different
     * quantities count as the same in sets and maps. SyncEventModel.equals also compares these
     * numbers.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShoppingBagRequestItem that = (ShoppingBagRequestItem) o;

        return mItemNo != null ? mItemNo.equals(that.mItemNo) : that.mItemNo == null;
    }

    @Override
    public int hashCode() {
        return mItemNo != null ? mItemNo.hashCode() : 0;
    }

    @Nullable
    public String getItemNo() {
        return mItemNo;
    }

    @Nullable
    public String getItemQty() {
        return mItemQty;
    }

    @Nullable
    public String getItemType() {
        return mItemType;
    }

    @Nullable
    @VisibleForTesting
    public String getSalesOrderQtyType() {
        return mSalesOrderQtyType;
    }

    /**
     * The only mutator; the item number, type and quantity type are final.
     */
    @Deprecated
    public void setItemQty(String itemQty) {
        mItemQty = itemQty;
    }

}
