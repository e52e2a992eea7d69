/*
 * Gson model for an error reply holding a list of ErrorMessage entries under the JSON key Errors.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class MCommErrorModel {
    @SerializedName("Errors")
    private List<ErrorMessage> mErrorMessages;

    /**
     * Returns the first entry's message, or null when the list is missing or empty; the message
     * itself may also be null.
     */
    String getFirstErrorMessage() {
        if (mErrorMessages != null && !mErrorMessages.isEmpty()) {
            return mErrorMessages.get(0).getErrorMessage();
        }
        return null;
    }

    @Override
    public String toString() {
        return "MCommErrorModel{" +
                "mErrorMessages=" + mErrorMessages +
                '}';
    }
}
