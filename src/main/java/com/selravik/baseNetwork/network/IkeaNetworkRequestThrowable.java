package com.selravik.baseNetwork.network;

@Deprecated
public class IkeaNetworkRequestThrowable extends Throwable {

    private final int mStatusCode;

    /**
     * Wraps an HTTP status code so it can be carried as a Throwable; the code is fixed at
     * construction.
     */
    public IkeaNetworkRequestThrowable(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
