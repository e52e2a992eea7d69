/*
 * Gson wrapper for the list under the JSON key DeliveryItem, with an immutable empty list passed
 * as fallback when the key is missing.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

class DeliveryItemList {
    @SuppressWarnings("unused")
    @SerializedName("DeliveryItem")
    private List<DeliveryItem> mDeliveryItemList;

    List<DeliveryItem> getDeliveryItemList() {
        return JavaUtil.safeValue(mDeliveryItemList, Collections.emptyList());
    }

}
