/*
 * Pairs a sign-up request id with the ServiceCallback<SignUpResponse> for that request. Both
 * values are set once in the constructor and only read afterwards, and the id has the same long
 * type as the one in SignUpStickyResponse.
 */
package com.selravik.kompis.base;

import com.selravik.kompis.base.user.model.SignUpResponse;
import com.selravik.kompis.base.util.ServiceCallback;

/**
 * Holds a sign up request id together with its callback.
 */
public class SignUpStickyRequest {

    private final long                             mRequestID;
    private final ServiceCallback<SignUpResponse> mSignUpCallback;

    public SignUpStickyRequest(long requestId, ServiceCallback<SignUpResponse> callback) {
        this.mRequestID = requestId;
        this.mSignUpCallback = callback;
    }

    public long getRequestID() {
        return mRequestID;
    }

    public ServiceCallback<SignUpResponse> getCallback() {
        return mSignUpCallback;
    }

}
