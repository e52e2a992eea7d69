package com.selravik.baseNetwork.network;

import java.util.Collections;
import java.util.List;

@Deprecated
public class IkeaNetworkRequestThrowable extends Throwable {

    private final int mStatusCode;
    private List<Integer> mErrors = Collections.emptyList();

    /**
     * Wraps an HTTP status code so it can be carried as a Throwable; the code is fixed at
     * construction.
     */
    public IkeaNetworkRequestThrowable(int statusCode) {
        this.mStatusCode = statusCode;
    }

    /** With the status codes of the response's errors. */
    public IkeaNetworkRequestThrowable(int statusCode, List<Integer> errors) {
        this(statusCode);
        if (errors != null) {
            mErrors = errors;
        }
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /** Whether one of the response's errors has the given status code. */
    public boolean isStatusCode(int statusCode) {
        return mErrors.contains(statusCode);
    }
}
