/*
 * Holds the AuthReason object Gson reads from the AuthenticationResult key. getAuthReason returns
 * it unchanged, which is null when the key was absent, and toString embeds its text.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * AuthenticationResult bean class used to parse AuthenticationResult from
 * server.
 */
public class AuthenticationResult {
    @SerializedName("AuthReason")
    private AuthReason mAuthReason;
    
    public AuthReason getAuthReason() {
        return mAuthReason;
    }
    
    @Override
    public String toString() {
        return "AuthenticationResult [mAuthReason=" + mAuthReason + "]";
    }
    
}
