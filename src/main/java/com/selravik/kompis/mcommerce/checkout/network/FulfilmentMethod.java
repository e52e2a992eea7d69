/*
 * Gson wrapper for a DeliveryArrangement; its getter hands JavaUtil.safeValue a new empty
 * DeliveryArrangement as fallback, built on every call.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class FulfilmentMethod {

    @SuppressWarnings("unused")
    @SerializedName("DeliveryArrangement")
    private DeliveryArrangement mDeliveryArrangement;

    DeliveryArrangement getDeliveryArrangement() {
        return JavaUtil.safeValue(mDeliveryArrangement, new DeliveryArrangement());
    }
}
