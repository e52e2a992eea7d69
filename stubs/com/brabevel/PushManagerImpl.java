/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): push registration: the instance id token is registered when push is enabled in the configuration.
 */
package com.brabevel;

import android.content.Context;

import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.PushManager;
import com.brabevel.core.push.interfaces.PushManagerCallback;
import com.brabevel.core.push.interfaces.PushTokenRegistrationCallback;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

@Singleton
public class PushManagerImpl implements PushManager {
    @Dependency private Context context;
    private String token;

    @Override
    public boolean shouldRegisterToPush() {
        CoreConfiguration configuration = Injector.findObjectForClass(CoreConfiguration.class);
        return configuration != null && configuration.getPushManagerConfiguration() != null
                && Boolean.TRUE.equals(configuration.getPushManagerConfiguration().getEnabled()) && token == null;
    }

    @Override
    public void registerPushToken(String token, PushTokenRegistrationCallback listener) {
        this.token = token;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void unregisterAppFromPush(PushTokenRegistrationCallback listener) {
        token = null;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void registerAppForPush(PushManagerCallback listener) {
        try {
            String newToken = InstanceID.getInstance(context).getToken(context.getPackageName(), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            registerPushToken(newToken, null);
            listener.onSuccess();
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }
}
