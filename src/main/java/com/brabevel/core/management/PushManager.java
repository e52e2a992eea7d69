/*
 * Declares the push-notification operations: deciding whether to register, registering or
 * unregistering a token, and registering the app, each reporting through a callback.
 */
package com.brabevel.core.management;

import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.push.interfaces.PushManagerCallback;
import com.brabevel.core.push.interfaces.PushTokenRegistrationCallback;

@Singleton
public interface PushManager {

    boolean shouldRegisterToPush();

    void registerPushToken(String token, PushTokenRegistrationCallback listener);

    void unregisterAppFromPush(PushTokenRegistrationCallback listener);

    void registerAppForPush(PushManagerCallback listener);
}
