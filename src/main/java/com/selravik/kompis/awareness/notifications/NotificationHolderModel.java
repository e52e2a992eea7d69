/*
 * Wraps the two optional notifications the store endpoint returns, one for entering a store and
 * one for leaving it; GeofenceNotificationUtil picks one by the enter flag and shows nothing when
 * it is null.
 */
package com.selravik.kompis.awareness.notifications;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class NotificationHolderModel {

    @SerializedName("enterStoreNotification")
    private GeofenceNotificationModel mEnterStoreNotification;

    @SerializedName("exitStoreNotification")
    private GeofenceNotificationModel mExitStoreNotification;

    @Nullable
    GeofenceNotificationModel getEnterStoreNotification() {
        return mEnterStoreNotification;
    }

    @Nullable
    GeofenceNotificationModel getExitStoreNotification() {
        return mExitStoreNotification;
    }
}
