/*
 * Turns a server notification model into a visible system notification. The single entry point
 * picks the enter or exit model and gets the NotificationManager through the application context.
 * It makes sure the geofence channel exists, builds a NotificationMessage and passes posting to
 * createNotification from the NotificationUtilBase parent. Only when that call reports the
 * notification as shown and its title is non-empty is the title sent to analytics.
 */
package com.selravik.kompis.awareness.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravik.kompis.R;
import com.selravik.kompis.analytics.AppAnalytics;
import com.selravik.kompis.base.notification.NotificationMessage;
import com.selravik.kompis.base.notification.NotificationUtilBase;

import timber.log.Timber;

final class GeofenceNotificationUtil extends NotificationUtilBase {

    /**
     * The same id both registers the channel and tags the posted notification; on API 26 and later
     * a notification whose channel id is not registered is not shown.
     */
    private static final String GEOFENCE_NOTIFICATION_CHANNEL_ID = "geofence_notification_channel_id";

    private GeofenceNotificationUtil() {
        // Utility class
    }

    static void showGeofenceNotification(@NonNull final Context context,
                                         @NonNull final NotificationHolderModel notificationHolderModel,
                                         final boolean isEnterStore) {

        final GeofenceNotificationModel notificationModel = isEnterStore ?
                notificationHolderModel.getEnterStoreNotification() :
                notificationHolderModel.getExitStoreNotification();

        // A holder can carry only one of the two models, so a missing model for the requested
        // direction simply ends the call.
        if (notificationModel == null) {
            Timber.d("No notification model available, isEnterStore: %b", isEnterStore);
            return;
        }

        final NotificationManager notificationManager =
                (NotificationManager) context.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            Timber.e("Unable to show notification, system service not available: %s", Context.NOTIFICATION_SERVICE);
            return;
        }

        // The channel is created before every post; creating a channel whose id already exists is
        // accepted by the platform and only updates its name and description.
        initGeofenceNotificationChannel(context, notificationManager, GEOFENCE_NOTIFICATION_CHANNEL_ID);

        final NotificationMessage notificationMessage = new NotificationMessage.Builder(
                notificationModel.getTitle(), notificationModel.getTeaser(), notificationModel.getBody())
                .setImage(notificationModel.getImageUrl())
                .setActionTarget(notificationModel.getActionTarget())
                .setActionTitle(notificationModel.getActionTitle())
                .build();

        // The title is read from the built message rather than the model, so analytics records the
        // same value the notification was built with.
        final String notificationTitle = notificationMessage.title;

        // The boolean result decides whether the analytics event below fires, so a failed post is
        // never tracked.
        final boolean isShown = createNotification(context, notificationMessage, GEOFENCE_NOTIFICATION_CHANNEL_ID,
                notificationManager, 1, "open_geofence");

        if (isShown && !TextUtils.isEmpty(notificationTitle)) {
            AppAnalytics.trackGeofenceNotificationShow(notificationTitle);
        }
    }


    private static void initGeofenceNotificationChannel(@NonNull final Context context,
                                                        @NonNull final NotificationManager notificationManager,
                                                        @NonNull final String channelId) {
        // Notification channels exist only from API 26; older versions post without one, so
        // nothing is done there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        final String channelName = context.getString(R.string.geofence_channel_name);
        final String channelDescription = context.getString(R.string.geofence_channel_description);

        final NotificationChannel channel = new NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(channelDescription);

        Timber.d("Create notification channel, id: %s, channel: %s", channelId, channelName);
        notificationManager.createNotificationChannel(channel);
    }
}
