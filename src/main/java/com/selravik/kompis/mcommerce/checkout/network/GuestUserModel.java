/*
 * Gson model for a guest session: a user id and a cookie read from the JSON keys userId and
 * Set-Cookie, the same keys DeliveryPriceModel reads.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

class GuestUserModel {
    @SerializedName("userId")
    private String mUserId;

    @SerializedName("Set-Cookie")
    private String mCookie;

    String getUserId() {
        return mUserId;
    }

    String getCookie() {
        return mCookie;
    }

    @Override
    public String toString() {
        return "GuestUserModel{" +
                "mUserId='" + mUserId + '\'' +
                ", mCookie='" + mCookie + '\'' +
                '}';
    }
}
