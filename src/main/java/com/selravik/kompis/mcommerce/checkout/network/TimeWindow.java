/*
 * Gson-mapped delivery time window whose FromDateTime and ToDateTime strings SalesOrderModel
 * parses with its UTC pattern. The window id and nested DeliveryPrice travel alongside;
 * getDeliveryPrice passes a fresh DeliveryPrice to JavaUtil.safeValue as its fallback.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class TimeWindow {

    @SerializedName("id")
    private String mWindowId;

    @SerializedName("FromDateTime")
    private String mFromDateTime;

    @SerializedName("ToDateTime")
    private String mToDateTime;

    @SerializedName("DeliveryPrice")
    private DeliveryPrice mDeliveryPrice;

    String getWindowId() {
        return mWindowId;
    }

    String getFromDateTime() {
        return mFromDateTime;
    }

    String getToDateTime() {
        return mToDateTime;
    }

    DeliveryPrice getDeliveryPrice() {
        return JavaUtil.safeValue(mDeliveryPrice, new DeliveryPrice());
    }
}
