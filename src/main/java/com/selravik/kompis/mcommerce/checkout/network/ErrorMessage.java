/*
 * Gson model for one error entry under the JSON key ErrorMessage; the getter returns it as parsed,
 * which is null when the key is missing.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

class ErrorMessage {
    @SuppressWarnings("unused")
    @SerializedName("ErrorMessage")
    private String mErrorMessage;

    String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "mErrorMessage='" + mErrorMessage + '\'' +
                '}';
    }
}
