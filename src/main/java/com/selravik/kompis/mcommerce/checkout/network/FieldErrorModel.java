/*
 * Gson model for one field-level error, read by DeliveryAddressErrorModel.toHolder. Each getter
 * returns the raw value, which is null when its key is absent.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

class FieldErrorModel {
    @SuppressWarnings("unused")
    @SerializedName("Type")
    private String mType;

    @SuppressWarnings("unused")
    @SerializedName("Field")
    private String mField;

    @SuppressWarnings("unused")
    @SerializedName("Message")
    private String mMessage;

    String getType() {
        return mType;
    }

    String getField() {
        return mField;
    }

    String getMessage() {
        return mMessage;
    }
}
