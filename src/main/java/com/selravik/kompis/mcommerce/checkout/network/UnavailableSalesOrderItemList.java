/*
 * Gson wrapper for the UnavailableSalesOrderItem array. Its getter gives JavaUtil.safeValue an
 * immutable Collections.emptyList() as the fallback.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

class UnavailableSalesOrderItemList {

    @SerializedName("UnavailableSalesOrderItem")
    private List<UnavailableSalesOrderItem> mUnavailableSalesOrderItems;

    List<UnavailableSalesOrderItem> getUnavailableSalesOrderItems() {
        return JavaUtil.safeValue(mUnavailableSalesOrderItems, Collections.emptyList());
    }
}
