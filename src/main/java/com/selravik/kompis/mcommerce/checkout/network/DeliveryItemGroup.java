/*
 * Gson model for a group of items delivered together, with its transport method, time window, item
 * list, and the id read from the JSON key Id.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class DeliveryItemGroup {
    @SuppressWarnings("unused")
    @SerializedName("TransportMethod")
    private String mTransportMethod;

    @SuppressWarnings("unused")
    @SerializedName("TimeWindow")
    private TimeWindow mTimeWindow;

    @SuppressWarnings("unused")
    @SerializedName("DeliveryItemList")
    private DeliveryItemList mDeliveryItemList;

    @SuppressWarnings("unused")
    @SerializedName("Id")
    private String mTimeGroupId;

    String getTransportMethod() {
        return mTransportMethod;
    }

    /**
     * Returned as parsed, so it is null when the reply has no TimeWindow, unlike the item list
     * getter below.
     */
    TimeWindow getTimeWindow() {
        return mTimeWindow;
    }

    DeliveryItemList getDeliveryItemList() {
        return JavaUtil.safeValue(mDeliveryItemList, new DeliveryItemList());
    }

    String getTimeGroupId() {
        return mTimeGroupId;
    }
}
