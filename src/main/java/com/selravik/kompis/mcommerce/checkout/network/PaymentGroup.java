/*
 * Gson model of a payment group that holds an id and a nested token object. Only the token getter
 * supplies a fallback, while the id comes back as parsed.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class PaymentGroup {

    @SerializedName("PaymentGroupId")
    private String mPaymentGroupId;
    @SerializedName("PaymentToken")
    private PaymentToken mPaymentToken;

    public String getPaymentGroupId() {
        return mPaymentGroupId;
    }

    /**
     * The fallback PaymentToken is built on every call, even when the field is set, because Java
     * evaluates arguments before the call.
     */
    public PaymentToken getPaymentToken() {
        return JavaUtil.safeValue(mPaymentToken, new PaymentToken());
    }

    @Override
    public String toString() {
        return "PaymentGroup{" +
                "mPaymentGroupId='" + mPaymentGroupId + '\'' +
                ", mPaymentToken=" + mPaymentToken +
                '}';
    }
}
