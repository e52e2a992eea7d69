/*
 * Intercepts the notification-tap broadcast and opens the app's launcher activity, passing every
 * other broadcast to GcmReceiver unchanged. The launcher class is found through the package
 * manager's launch intent and loaded by reflection.
 */
package com.brabevel.core.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GcmReceiver;

public class PointrGcmReceiver extends GcmReceiver {

    private static final String TAG = PointrGcmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: ");
        String action = intent.getAction();

        // Only the com.brabevel.push.OPEN action, sent by notifications from
        // PointrGcmListenerService, is handled here; deferring to super keeps normal GCM delivery
        // working.
        switch (action) {
            case "com.brabevel.push.OPEN":
                openLaunchActivity(context, intent);
                break;
            default:
                super.onReceive(context, intent);
                break;
        }
    }

    protected void openLaunchActivity(Context context, Intent intent) {
        Class<? extends Activity> cls = getLaunchActivityClass(context);

        Intent activityIntent = new Intent(context, cls);

        // Before Jelly Bean the activity is started directly, which needs FLAG_ACTIVITY_NEW_TASK
        // because a receiver context has no task; CLEAR_TOP removes activities above an existing
        // instance. Later versions build a back stack from the activity's declared parents.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(activityIntent);
        } else {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(cls);
            stackBuilder.addNextIntent(activityIntent);
            stackBuilder.startActivities();
        }
    }

    /**
     * Returns null when the package has no launcher intent or the named class cannot be loaded.
     */
    protected Class<? extends Activity> getLaunchActivityClass(Context context) {
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return null;
        }
        String className = launchIntent.getComponent().getClassName();
        try {
            //noinspection unchecked
            return (Class<? extends Activity>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
