/*
 * Carries the outcome of one sign-up request: its id plus a result and an exception, each stored
 * exactly as passed, with nothing checking that only one of them is non-null. All three values are
 * fixed at construction and only read afterwards.
 */
package com.selravik.kompis.base;

import com.selravik.kompis.base.user.model.SignUpResponse;

/**
 * Holds the result or exception of a sign up request with its request id.
 */
public class SignUpStickyResponse {

    private final long          mRequestID;
    private final Exception     mException;
    private final SignUpResponse mSignUpResponse;

    public SignUpStickyResponse(long requestId, SignUpResponse result, Exception exception) {
        this.mRequestID = requestId;
        this.mSignUpResponse = result;
        this.mException = exception;
    }

    public long getRequestID() {
        return mRequestID;
    }

    public SignUpResponse getResult() {
        return mSignUpResponse;
    }

    public Exception getException() {
        return mException;
    }

}
