package com.selravik.kompis.base.network;

/**
 * Wrapper class to define error on request success but not matching normal response item
 */
@Deprecated
public class IkeaNetworkRequestThrowable extends Throwable {
    /**
     * Carries only an HTTP status code; no message or cause is set, so the status code is the
     * whole error.
     */
    private final int mStatusCode;

    public IkeaNetworkRequestThrowable(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
