/*
 * Gson model for one delivered item, holding its item number, quantity, SPR value and item type
 * exactly as the server sends them.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

class DeliveryItem {
    @SuppressWarnings("unused")
    @SerializedName("ItemNo")
    private String mItemNo;

    @SuppressWarnings("unused")
    @SerializedName("DeliveryItemQty")
    private String mDeliveryItemQty;

    @SuppressWarnings("unused")
    @SerializedName("SPR")
    private String mSPRNo;

    @SuppressWarnings("unused")
    @SerializedName("ItemType")
    private String mItemType;

    String getDeliveryItemQty() {
        return mDeliveryItemQty;
    }

    String getItemNo() {
        return mItemNo;
    }

    String getItemType() { return mItemType; }

    String getSPRNo() {
        return mSPRNo;
    }

    @Override
    public String toString() {
        return "DeliveryItem{" +
                "mDeliveryItemQty='" + mDeliveryItemQty + '\'' +
                ", mItemNo='" + mItemNo + '\'' +
                ", mSPRNo='" + mSPRNo + '\'' +
                '}';
    }
}
