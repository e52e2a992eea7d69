/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the callback of the device registration started by the licence callback.
 */
package com.brabevel;

import com.brabevel.core.management.PointrBase$1;
import com.brabevel.core.user.interfaces.UserManagerCallback;

public final class RegistrationCallbacks {

    private RegistrationCallbacks() {
    }

    public static UserManagerCallback create(PointrBase$1 callback) {
        return response -> PointrBase$1.dispatchRegistrationResponse(callback, response);
    }
}
