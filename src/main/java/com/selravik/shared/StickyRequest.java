/*
 * Holds a request ID together with a ServiceCallback for AuthResponse. Both are final and set
 * once, with no null checks.
 */
package com.selravik.shared;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.user.model.AuthResponse;

public class StickyRequest {

    private final long mRequestID;
    private final ServiceCallback<AuthResponse> mCallback;

    public StickyRequest(long identifier, ServiceCallback<AuthResponse> callback) {
        mRequestID = identifier;
        mCallback = callback;
    }

    public long getRequestID() {
        return mRequestID;
    }

    public ServiceCallback<AuthResponse> getCallback() {
        return mCallback;
    }

}
