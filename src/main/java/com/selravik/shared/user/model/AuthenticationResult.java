/*
 * Wraps the AuthReason that Gson parses from the "AuthReason" key; AuthResponse reads it to decide
 * whether authentication succeeded.
 */
package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * POJO for Authentication result
 */

public class AuthenticationResult {

    @SerializedName("AuthReason")
    private AuthReason mAuthReason;

    @Override
    public String toString() {
        return "AuthenticationResult [mAuthReason=" + mAuthReason + "]";
    }

    public AuthReason getAuthReason() {
        return mAuthReason;
    }
}
