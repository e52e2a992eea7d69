/*
 * Gson model for a delivery arrangement: its price, its groups of items to deliver, and the order
 * items that are unavailable.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

class DeliveryArrangement {
    @SuppressWarnings("unused")
    @SerializedName("DeliveryPrice")
    private DeliveryPrice mDeliveryPrice;

    @SuppressWarnings("unused")
    @SerializedName("DeliveryItemGroupList")
    private DeliveryItemGroupList mDeliveryItemGroupList;

    @SuppressWarnings("unused")
    @SerializedName("UnavailableSalesOrderItemList")
    private List<UnavailableSalesOrderItem> mUnavailableSalesOrderItems;

    /**
     * The getters hand JavaUtil.safeValue an empty object or Collections.emptyList() as fallback.
     * That list is immutable, so adding to it if it is returned throws
     * UnsupportedOperationException.
     */
    DeliveryPrice getDeliveryPrice() {
        return JavaUtil.safeValue(mDeliveryPrice, new DeliveryPrice());
    }

    DeliveryItemGroupList getDeliveryItemGroupList() {
        return JavaUtil.safeValue(mDeliveryItemGroupList, new DeliveryItemGroupList());
    }

    List<UnavailableSalesOrderItem> getUnavailableSalesOrderItems() {
        return JavaUtil.safeValue(mUnavailableSalesOrderItems, Collections.emptyList());
    }
}
