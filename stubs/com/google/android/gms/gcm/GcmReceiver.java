/*
 * Stand-in for Play services GCM (com.google.android.gms:play-services-gcm, not served): the
 * receiver of push messages, written from its callers. It hands a received message to the app's
 * GcmListenerService, as the library does.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmReceiver extends WakefulBroadcastReceiver {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setComponent(null);
        service.setAction(ACTION_RECEIVE);
        service.setPackage(context.getPackageName());
        // Plain startService: unlike the library's receiver, no wake lock is held.
        context.startService(service);
    }
}
