/*
 * Carries the outcome of a sign-up request: its ID, the parsed SignUpResponse, an AppError and an
 * Exception, all final and set once by the constructor.
 */
package com.mivenix.shared.user.model;

import com.selravik.shared.AppError;

/**
 * Wrapper class for sticky response.
 *
 */
public class StickyResponse {

    private final long requestID;
    private final SignUpResponse result;
    private final AppError errors;
    private final Exception exception;

    /**
     * Nothing here checks which arguments are null, so a reader must test each getter's result
     * before use.
     */
    public StickyResponse(long requestID, SignUpResponse result, AppError errors, Exception exception) {
        this.requestID = requestID;
        this.result = result;
        this.errors = errors;
        this.exception = exception;
    }

    public long getRequestID() {
        return requestID;
    }

    public SignUpResponse getResult() {
        return result;
    }

    public AppError getErrors() {
        return errors;
    }

    public Exception getException() {
        return exception;
    }

}
