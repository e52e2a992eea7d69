/*
 * Pairs an auth request id with the ServiceCallback<AuthResponse> for it, in the same shape as
 * SignUpStickyRequest. Both fields are set in the constructor and only read afterwards.
 */
package com.selravik.kompis.base;

import com.selravik.kompis.base.user.model.AuthResponse;
import com.selravik.kompis.base.util.ServiceCallback;

/**
 * Holds an auth request id together with its callback.
 */
public class StickyRequest {

    private final long                         mRequestID;
    private final ServiceCallback<AuthResponse> mCallback;

    public StickyRequest(long requestId, ServiceCallback<AuthResponse> callback) {
        this.mRequestID = requestId;
        this.mCallback = callback;
    }

    public long getRequestID() {
        return mRequestID;
    }

    public ServiceCallback<AuthResponse> getCallback() {
        return mCallback;
    }

}
