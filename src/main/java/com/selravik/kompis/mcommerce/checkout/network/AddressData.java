/*
 * Gson model for an address block with postal, email and mobile parts, read from the JSON keys
 * Postal, Email and Mobile.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class AddressData {
    @SuppressWarnings("unused")
    @SerializedName("Postal")
    private PostalAddress mPostalAddress;

    @SuppressWarnings("unused")
    @SerializedName("Email")
    private Email mEmail;

    @SuppressWarnings("unused")
    @SerializedName("Mobile")
    private Mobile mMobile;

    /**
     * Each getter passes JavaUtil.safeValue a freshly built empty object as fallback; Java builds
     * that object on every call, even when the field is set.
     */
    PostalAddress getPostalAddress() {
        return JavaUtil.safeValue(mPostalAddress, new PostalAddress());
    }

    Email getEmail() {
        return JavaUtil.safeValue(mEmail, new Email());
    }

    Mobile getMobile() {
        return JavaUtil.safeValue(mMobile, new Mobile());
    }

    @Override
    public String toString() {
        return "AddressData{" +
                "mPostalAddress=" + mPostalAddress +
                ", mEmail=" + mEmail +
                ", mMobile=" + mMobile +
                '}';
    }
}
