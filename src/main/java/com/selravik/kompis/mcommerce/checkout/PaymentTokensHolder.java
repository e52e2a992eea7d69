/*
 * Keeps a payment session token and a payment group id together, both fixed at construction.
 */
package com.selravik.kompis.mcommerce.checkout;

import java.io.Serializable;

/**
 * The payment session token and payment group id that the sales order carries once payment was
 * requested.
 */
public class PaymentTokensHolder implements Serializable {

    private final String mSessionToken;
    private final String mPaymentGroupId;

    public PaymentTokensHolder(String sessionToken, String paymentGroupId) {
        mSessionToken = sessionToken;
        mPaymentGroupId = paymentGroupId;
    }

    public String getSessionToken() {
        return mSessionToken;
    }

    /**
     * The checkout activity passes this id to requestPaymentStatus to learn whether the order was
     * paid.
     */
    public String getPaymentGroupId() {
        return mPaymentGroupId;
    }
}
