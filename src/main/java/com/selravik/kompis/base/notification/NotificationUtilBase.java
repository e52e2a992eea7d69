/*
 * Posts a notification from a NotificationMessage only when its title, teaser and body are all
 * non-empty; otherwise it logs those three texts and returns false. A tap opens the intent from
 * ApiHelper.NotificationActivityApi in a fresh task. The message's hashCode serves as both the
 * PendingIntent request code and the notification id.
 */
package com.selravik.kompis.base.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.selravik.kompis.base.R;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.util.ImageLoader;

import timber.log.Timber;

@SuppressWarnings("unused")
public abstract class NotificationUtilBase {
    protected static boolean createNotification(final Context context,
                                                final NotificationMessage notificationMessage,
                                                final String channelId,
                                                final NotificationManager notificationManager,
                                                final int priority,
                                                final String category) {
        final String title = notificationMessage.title;
        final String teaser = notificationMessage.teaser;
        final String body = notificationMessage.body;
        final String image = notificationMessage.image;
        final String actionTitle = notificationMessage.actionTitle;
        final String actionTarget = notificationMessage.actionTarget;

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body) && !TextUtils.isEmpty(teaser)) {
            // image, actionTitle, actionTarget and category are passed through as given, so they
            // may be null or empty.
            final Intent notificationIntent = ApiHelper.NotificationActivityApi.getNotificationActivityIntent(context, title, body, image, actionTitle, actionTarget, category);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Because of FLAG_UPDATE_CURRENT and the hash used as request code, an equal message
            // reuses the same PendingIntent and refreshes its extras, while messages with
            // different hashes get their own.
            final PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationMessage.hashCode(),
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setPriority(priority)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_app_notification_vector)
                    .setContentIntent(pendingIntent)
                    .setContentText(teaser);

            // Posting an equal message again replaces the notification already shown rather than
            // adding a second one.
            notificationManager.notify(notificationMessage.hashCode(), builder.build());

            if (!TextUtils.isEmpty(image)) {
                // The image is only preloaded after the notification is posted; the notification
                // built here shows no image.
                ImageLoader.preloadImage(context, image);
            }

            return true;
        }

        Timber.e("Notification content invalid, title: %s, teaser: %s, body: %s", title, teaser, body);
        return false;
    }
}
