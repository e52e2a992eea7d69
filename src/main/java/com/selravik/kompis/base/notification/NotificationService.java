/*
 * Lazily created singleton that stores, as a boolean in the app's default SharedPreferences,
 * whether the closest-store notification was dismissed.
 */
package com.selravik.kompis.base.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class NotificationService {

    private static final String PREFERENCE_HAS_DISMISSED_CLOSEST_STORE_NOTIFICATION =
            "PREFERENCE_HAS_DISMISSED_CLOSEST_STORE_NOTIFICATION";

    private static NotificationService sInstance;

    private NotificationService() {
    }

    public static NotificationService getInstance() {
        if (sInstance == null) {
            sInstance = new NotificationService();
        }
        return sInstance;
    }

    public void setClosestStoreNotificationDismissed(Context context, boolean dismissed) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                context.getApplicationContext()).edit();
        editor.putBoolean(PREFERENCE_HAS_DISMISSED_CLOSEST_STORE_NOTIFICATION, dismissed);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate read returns the new value.
        editor.apply();
    }

    public boolean getClosestStoreNotificationDismissedState(Context context) {
        // Returns false until a value has been stored.
        return PreferenceManager.getDefaultSharedPreferences(
                context.getApplicationContext()).getBoolean(PREFERENCE_HAS_DISMISSED_CLOSEST_STORE_NOTIFICATION, false);
    }
}
