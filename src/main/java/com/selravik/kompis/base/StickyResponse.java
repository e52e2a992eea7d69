/*
 * Holds one auth request's id together with its AuthResponse result and Exception, each stored as
 * passed with no check that only one is set. Nothing can be changed after construction.
 */
package com.selravik.kompis.base;

import com.selravik.kompis.base.user.model.AuthResponse;

/**
 * Holds the result or exception of an auth request with its request id.
 */
public class StickyResponse {

    private final long          mRequestID;
    private final Exception     mException;
    private final AuthResponse mResult;

    public StickyResponse(long requestId, AuthResponse result, Exception exception) {
        this.mRequestID = requestId;
        this.mResult = result;
        this.mException = exception;
    }

    public long getRequestID() {
        return mRequestID;
    }

    public AuthResponse getResult() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

}
