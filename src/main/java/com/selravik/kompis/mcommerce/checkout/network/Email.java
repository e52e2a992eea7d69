/*
 * Gson model for an email address. The getter gives JavaUtil.safeValue an empty string as fallback
 * for a missing EmailAddress key, while toString prints the raw field.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class Email {
    @SerializedName("EmailAddress")
    private String mEmailAddress;

    String getEmailAddress() {
        return JavaUtil.safeValue(mEmailAddress, "");
    }

    @Override
    public String toString() {
        return "Email{" +
                "mEmailAddress='" + mEmailAddress + '\'' +
                '}';
    }
}
