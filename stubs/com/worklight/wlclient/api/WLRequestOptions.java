/*
 * Stand-in for the Worklight (MobileFirst) client, which no registry serves: options of one call.
 */
package com.worklight.wlclient.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class WLRequestOptions {

    private int mTimeout = 30000;

    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    /** A header sent with this call only. */
    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /** Timeout of the call in milliseconds. */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public int getTimeout() {
        return mTimeout;
    }
}
