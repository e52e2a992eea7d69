/*
 * Stand-in for the Worklight (MobileFirst) client, which no registry serves: a call that failed,
 * with its error code and, where the server answered, its HTTP status and body.
 */
package com.worklight.wlclient.api;

public class WLFailResponse extends WLResponse {

    private final WLErrorCode mErrorCode;
    private final String mErrorMsg;

    public WLFailResponse(WLErrorCode errorCode, String errorMsg, WLRequestOptions options) {
        this(errorCode, errorMsg, 0, null);
    }

    WLFailResponse(WLErrorCode errorCode, String errorMsg, int status, String responseText) {
        super(status, responseText);
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public WLErrorCode getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String toString() {
        return "WLFailResponse [errorCode=" + mErrorCode + ", errorMsg=" + mErrorMsg + ", status=" + getStatus() + "]";
    }
}
