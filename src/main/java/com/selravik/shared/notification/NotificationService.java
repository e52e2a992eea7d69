package com.selravik.shared.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.util.LocationUtil;
import com.selravik.shared.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dismissed state of the closest store notification in the default shared preferences,
 * and gives the welcome screen its alerts (no network, the store's Wi-Fi) with the alerts the user
 * dismissed in this session left out, and its last in-store state and background image.
 */
public final class NotificationService {

    private static final String PREFERENCE_HAS_DISMISSED_CLOSEST_STORE_NOTIFICATION = "PREFERENCE_HAS_DISMISSED_CLOSEST_STORE_NOTIFICATION";

    private static NotificationService sInstance;

    private Context mContext;
    private boolean mWasInStore;
    private int mLastImageId = -1;
    private boolean mOONotificationDismissed;
    private boolean mASNotificationDismissed;
    private boolean mISNotificationDismissed;
    private boolean mOfflineNotificationDismissed;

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

    /**
     * The instance, bound to the application context for the alerts it computes.
     */
    public static NotificationService i(@NonNull Context context) {
        NotificationService service = getInstance();
        service.mContext = context.getApplicationContext();
        return service;
    }

    /**
     * The welcome screen's alerts as they stand now: no network, or in the store without its
     * Wi-Fi; an alert the user dismissed is not given again in this session.
     */
    public void getNotificationAsync(@NonNull ServiceCallback<List<WelcomeNotification>> callback) {
        List<WelcomeNotification> notifications = new ArrayList<>();
        if (!NetworkUtil.isConnectionAvailable(mContext)) {
            if (!mOfflineNotificationDismissed) {
                notifications.add(new WelcomeNotification(WelcomeNotification.WELCOME_NOTIFICATION_TYPE.OFFLINE_STATUS));
            }
        } else if (!mISNotificationDismissed && LocationUtil.isInStore(mContext)
                && !LocationUtil.isConnectedToIkeaWifi(mContext)) {
            notifications.add(new WelcomeNotification(WelcomeNotification.WELCOME_NOTIFICATION_TYPE.IN_STORE_WIFI));
        }
        callback.callbackDone(notifications, null);
    }

    public void setOONotificationDismissed(boolean dismissed) {
        mOONotificationDismissed = dismissed;
    }

    public void setCSNotificationDismissed(boolean dismissed) {
        setClosestStoreNotificationDismissed(mContext, dismissed);
    }

    public void setASNotificationDismissed(boolean dismissed) {
        mASNotificationDismissed = dismissed;
    }

    public void setISNotificationDismissed(boolean dismissed) {
        mISNotificationDismissed = dismissed;
    }

    public void setOfflineNotificationDismissed(boolean dismissed) {
        mOfflineNotificationDismissed = dismissed;
    }

    public boolean wasInStore() {
        return mWasInStore;
    }

    public void setWasInStore(boolean wasInStore) {
        mWasInStore = wasInStore;
    }

    /** The index of the welcome background picked last, or -1 before the first pick. */
    public int getLastImageId() {
        return mLastImageId;
    }

    public void setLastImageId(int lastImageId) {
        mLastImageId = lastImageId;
    }
}
