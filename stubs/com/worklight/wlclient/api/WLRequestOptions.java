/*
 * Stand-in for the Worklight (MobileFirst) client, which no registry serves: options of one call.
 */
package com.worklight.wlclient.api;

public class WLRequestOptions {

    private int mTimeout = 30000;

    /** Timeout of the call in milliseconds. */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public int getTimeout() {
        return mTimeout;
    }
}
