/*
 * Gson wrapper for the list under the JSON key DeliveryItemGroup; the getter hands
 * JavaUtil.safeValue an immutable empty list as fallback for a missing key.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

class DeliveryItemGroupList {
    @SuppressWarnings("unused")
    @SerializedName("DeliveryItemGroup")
    private List<DeliveryItemGroup> mDeliveryItemGroup;

    List<DeliveryItemGroup> getDeliveryItemGroup() {
        return JavaUtil.safeValue(mDeliveryItemGroup, Collections.emptyList());
    }
}
