package com.selravik.shared.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

/**
 * Keeps the dismissed state of the closest store notification in the default shared preferences.
 */
public final class NotificationService {

    private static final String PREFERENCE_HAS_DISMISSED_CLOSEST_STORE_NOTIFICATION = "PREFERENCE_HAS_DISMISSED_CLOSEST_STORE_NOTIFICATION";

    private static NotificationService sInstance;

    private NotificationService() {
    }

    /**
     * Gets an instance of NotificationService
     *
     * @return A NotificationService which can be used for notification
     */
    public static NotificationService getInstance() {
        // Not synchronized, so concurrent first calls may create more than one instance. The class
        // holds no state, so extra instances behave the same.
        if (sInstance == null) {
            sInstance = new NotificationService();
        }
        return sInstance;
    }

    /**
     * Stores whether the closest store notification has been dismissed.
     *
     * @param context applications context to get an instance of sharedPreferences
     */
    public void setClosestStoreNotificationDismissed(@NonNull Context context, boolean hasBeenDismissed) {
        // Resolves the application context so the caller's context is not used for the preferences
        // lookup.
        Context applicationContext = context.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREFERENCE_HAS_DISMISSED_CLOSEST_STORE_NOTIFICATION, hasBeenDismissed);
        // apply writes asynchronously, and reads in this process see the new value at once.
        editor.apply();
    }

    /**
     * Gets the {@code True} if the notification has been dismissed and {@code False} if not
     *
     * @param context applications context to get an instance of sharedPreferences
     */
    public boolean getClosestStoreNotificationDismissedState(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Returns false when nothing has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean(PREFERENCE_HAS_DISMISSED_CLOSEST_STORE_NOTIFICATION, false);
    }
}
