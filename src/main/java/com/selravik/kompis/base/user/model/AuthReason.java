package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * AuthReason bean class used to parse auth_response from server.
 */
public class AuthReason {
    /**
     * Holds the code that AuthResponse compares with "1001" to decide whether authentication
     * succeeded.
     */
    @SerializedName("ReasonCode")
    private String mReasonCode;
    
    public String getReasonCode() {
        return mReasonCode;
    }
    
    @Override
    public String toString() {
        return "AuthReason [mReasonCode=" + mReasonCode + "]";
    }
    
}
