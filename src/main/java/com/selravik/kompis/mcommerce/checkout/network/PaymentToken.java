/*
 * Wraps the session token that Gson reads from "SessionToken". The getter returns the field
 * unchanged, which is null when the key is missing.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

public class PaymentToken {

    @SerializedName("SessionToken")
    private String mSessionToken;

    public String getSessionToken() {
        return mSessionToken;
    }

    @Override
    public String toString() {
        return "PaymentToken{" +
                "mSessionToken='" + mSessionToken + '\'' +
                '}';
    }

}
