/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): the outcome of a push token (un)registration.
 */
package com.brabevel.core.push.interfaces;

public interface PushTokenRegistrationCallback {
    void onSuccess();

    void onError(String message);
}
