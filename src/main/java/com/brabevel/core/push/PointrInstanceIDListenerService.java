package com.brabevel.core.push;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Starts the registration service again when the GCM token is refreshed.
 */
public class PointrInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "PointrInstanceIDLS";

    /**
     * Each token refresh restarts registration so the new token gets sent on.
     */
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
