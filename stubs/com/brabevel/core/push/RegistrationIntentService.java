/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): re-registers the app for push when the instance id token changes.
 */
package com.brabevel.core.push;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.PushManager;
import com.brabevel.core.push.interfaces.PushManagerCallback;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIS";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Pointr pointr = Pointr.getPointr();
        PushManager pushManager = pointr != null ? pointr.getPushManager() : null;
        if (pushManager == null) {
            Log.w(TAG, "Pointr is not running, push registration skipped");
            return;
        }
        pushManager.registerAppForPush(new PushManagerCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "Push token registered");
            }

            @Override
            public void onError(String message) {
                Log.w(TAG, "Push token registration failed: " + message);
            }
        });
    }
}
