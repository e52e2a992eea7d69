/*
 * Gson-mapped record of one item the order cannot supply: item number, type and quantity, all kept
 * as raw strings. SalesOrderModel parses the quantity and drops records that have an empty number
 * or type or a zero quantity.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

class UnavailableSalesOrderItem {

    @SerializedName("UnavailableItemQty")
    private String mUnavailableItemQty;

    @SerializedName("ItemNo")
    private String mItemNo;

    @SerializedName("ItemType")
    private String mItemType;

    String getUnavailableItemQty() {
        return mUnavailableItemQty;
    }

    String getItemNo() {
        return mItemNo;
    }

    String getItemType() {
        return mItemType;
    }

    /**
     * Appears in SalesOrderModel's error logs when a record is rejected.
     */
    @Override
    public String toString() {
        return "UnavailableSalesOrderItem{" +
                "mUnavailableItemQty='" + mUnavailableItemQty + '\'' +
                ", mItemNo='" + mItemNo + '\'' +
                ", mItemType='" + mItemType + '\'' +
                '}';
    }
}
