/*
 * Immutable holder of a request ID with an AuthResponse and an Exception. The constructor accepts
 * null for either without checking.
 */
package com.selravik.shared;

import com.selravik.shared.user.model.AuthResponse;

public class StickyResponse {
    private final long mRequestID;
    private final AuthResponse mResult;
    private final Exception mException;

    public StickyResponse(long requestID, AuthResponse result, Exception exception) {
        mRequestID = requestID;
        mResult = result;
        mException = exception;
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
