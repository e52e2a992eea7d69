/*
 * Holds a request ID together with a ServiceCallback for SignUpResponse. Both are final, set once
 * in the constructor, and never checked for null.
 */
package com.selravik.shared;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.user.model.SignUpResponse;

public class SignUpStickyRequest {

    private final long mRequestID;
    private final ServiceCallback<SignUpResponse> mSignUpCallback;

    public SignUpStickyRequest(long identifier, ServiceCallback<SignUpResponse> signUpCallback) {
        mRequestID = identifier;
        mSignUpCallback = signUpCallback;
    }

    public long getRequestID() {
        return mRequestID;
    }

    public ServiceCallback<SignUpResponse> getCallback() {
        return mSignUpCallback;
    }

}
