/*
 * Immutable pair of a service's status code and message, set once in the constructor; for example,
 * code 404 and "Not found" print as "AppError 404: Not found".
 */
package com.selravik.baseNetwork;

/**
 * An error answered by a service: the status code and the message that came with it. Handed to
 * the callbacks beside the exception, which is null when the service itself answered the error.
 */
public class AppError {

    private final int mErrorCode;
    private final String mMessage;

    public AppError(int errorCode, String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "AppError " + mErrorCode + ": " + mMessage;
    }
}
