/*
 * Immutable holder of a request ID with a SignUpResponse and an Exception. Either of the last two
 * may be null, since the constructor checks neither.
 */
package com.selravik.shared;

import com.selravik.shared.user.model.SignUpResponse;

public class SignUpStickyResponse {

    private final long mRequestID;
    private final SignUpResponse mSignUpResponse;
    private final Exception mException;

    public SignUpStickyResponse(long requestID, SignUpResponse signUpResponse, Exception exception) {
        mRequestID = requestID;
        mSignUpResponse = signUpResponse;
        mException = exception;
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
