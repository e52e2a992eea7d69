package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * POJO for the reason code of an authentication attempt
 */
public class AuthReason {
    /**
     * Gson fills this from the "ReasonCode" key; it stays null when the key is absent.
     */
    @SerializedName("ReasonCode")
    private String mReasonCode;

    @Override
    public String toString() {
        return "AuthReason [mReasonCode=" + mReasonCode + "]";
    }

    public String getReasonCode() {
        return mReasonCode;
    }
}
