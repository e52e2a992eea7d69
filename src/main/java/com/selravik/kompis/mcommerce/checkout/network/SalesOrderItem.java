/*
 * One ordered line read by Gson: item number, item type, quantity and a nested price. Getters
 * return the raw fields with no fallback, so each is null when its JSON key is absent. Quantity
 * stays an unparsed string.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

class SalesOrderItem {

    @SerializedName("ItemNo")
    private String mItemNo;

    @SerializedName("ItemType")
    private String mItemType;

    @SerializedName("SalesOrderQty")
    private String mSalesOrderQty;

    @SerializedName("SalesOrderItemPrice")
    private SalesOrderItemPrice mSalesOrderItemPrice;

    String getSalesOrderQty() {
        return mSalesOrderQty;
    }

    String getItemNo() {
        return mItemNo;
    }

    String getItemType() {
        return mItemType;
    }

    SalesOrderItemPrice getSalesOrderItemPrice() {
        return mSalesOrderItemPrice;
    }

}
