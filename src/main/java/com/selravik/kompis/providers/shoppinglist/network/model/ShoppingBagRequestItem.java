/*
 * Item that Gson serializes for sync requests, both in SyncEventModel item lists and, through
 * ShoppingBagRequestItemList, in request sections, with its four fields under the shown keys.
 */
package com.selravik.kompis.providers.shoppinglist.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingBagRequestItem implements Serializable {

    @SerializedName("ItemNo")
    private final String mItemNo;
    @SerializedName("ItemQty")
    private String mItemQty;
    @SerializedName("ItemType")
    private final String mItemType;
    @SerializedName("SalesOrderQtyType")
    private final String mSalesOrderQtyType;

    public ShoppingBagRequestItem(final String itemNo,
                                  final String itemQty,
                                  final String itemType,
                                  final String salesOrderQtyType) {
        mItemNo = itemNo;
        mItemQty = itemQty;
        mItemType = itemType;
        mSalesOrderQtyType = salesOrderQtyType;
    }

    /**
     * Compares only ItemNo, and two null numbers count as equal; SyncEventModel.equals relies on
     * the same item number when both of its lists hold one item.
     */
    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final ShoppingBagRequestItem that = (ShoppingBagRequestItem) o;

        if (mItemNo == null) {
            result = (that.mItemNo == null);
        } else {
            result = mItemNo.equals(that.mItemNo);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the item number, so changing the quantity through
        // setItemQty leaves the hash of an item stored in a set unchanged.
        return mItemNo != null ? mItemNo.hashCode() : 0;
    }

    public String getItemNo() {
        return mItemNo;
    }

    public String getItemQty() {
        return mItemQty;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSalesOrderQtyType() {
        return mSalesOrderQtyType;
    }

    /**
     * This is the only mutable field, and quantity takes no part in equals or hashCode.
     */
    @Deprecated
    public void setItemQty(final String itemQty) {
        mItemQty = itemQty;
    }
}
