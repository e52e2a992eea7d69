/*
 * Gson-mapped payment method entry; ConfigModel needs the entity id only when the value is
 * GOOGLEPAY.
 */
package com.selravik.kompis.mcommerce.config.network;

import com.google.gson.annotations.SerializedName;

class PaymentMethodModel {

    public static final String ACI_VALUE_TYPE_GOOGLEPAY = "GOOGLEPAY";

    @SerializedName("aciValue")
    private String mPaymentAciValue;

    @SerializedName("entityId")
    private String mPaymentEntity;

    String getPaymentAciValue() {
        return mPaymentAciValue;
    }

    String getPaymentEntity() {
        return mPaymentEntity;
    }

    /**
     * Leaves out the entity id, so logged payment methods do not show it.
     */
    @Override
    public String toString() {
        return "PaymentMethodModel{" +
                "mPaymentAciValue='" + mPaymentAciValue + '\'' +
                '}';
    }
}
