/*
 * Pairs a numeric request ID with the callback that takes a SignUpResponse, both fixed at
 * construction.
 */
package com.mivenix.shared.user.model;

import com.selravik.shared.util.ServiceCallback;

/**
 * Wrapper class for sticky request.
 *
 */
public class StickyRequest {
    /**
     * Same type as StickyResponse's ID, which lets a response be matched to its request.
     */
    private final long requestID;
    private final ServiceCallback<SignUpResponse> callback;

    public StickyRequest(long requestID, ServiceCallback<SignUpResponse> callback) {
        this.requestID = requestID;
        this.callback = callback;
    }

    public long getRequestID() {
        return requestID;
    }

    public ServiceCallback<SignUpResponse> getCallback() {
        return callback;
    }

}
