/*
 * Builds and posts store-related Android notifications from two entry points: a package-private
 * one that picks an enter- or exit-store message from a holder model, and a public one that posts
 * a ready-made NotificationMessage. Both fetch the NotificationManager, create their own
 * notification channel on Android O and later, and then hand off to a shared builder. That builder
 * rejects messages missing a title, teaser or body, wires a tap intent to NotificationActivity,
 * posts, preloads any image and records the receipt with UsageTracker. Each message's hashCode
 * serves as both notification id and pending-intent request code, so posting equal content again
 * replaces the earlier notification instead of adding one.
 */
package com.selravik.kompis.awareness.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.selravik.kompis.R;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.lbs.activity.NotificationActivity;

import static timber.log.Timber.d;
import static timber.log.Timber.e;

public class StoreNotificationUtil {

    /**
     * The OS keeps channels once they are created, so changing these ids creates new channels and
     * leaves the old ones in the user's settings.
     */
    private static final String GEOFENCE_NOTIFICATION_CHANNEL_ID = "geofence_notification_channel_id";
    private static final String IN_STORE_NOTIFICATION_CHANNEL_ID = "lbs_notification_channel_id";

    private StoreNotificationUtil() {
        // Do nothing
    }

    /**
     * Chooses the enter or exit model from the holder and returns quietly when that model is
     * absent or no notification service exists; it reports no result, so rejected content is only
     * visible in the log.
     */
    static void showGeofenceNotification(@NonNull Context context, @NonNull NotificationHolderModel notificationHolderModel,
                                         boolean isEnterStore) {
        GeofenceNotificationModel notificationModel;
        if (isEnterStore) {
            notificationModel = notificationHolderModel.getEnterStoreNotification();
        } else {
            notificationModel = notificationHolderModel.getExitStoreNotification();
        }

        if (notificationModel == null) {
            d("No notification model available, isEnterStore: %b", isEnterStore);
            return;
        }

        // Looks the service up through the application context; this manager is also the one that
        // creates the channel below.
        NotificationManager notificationManager =
                ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
        if (notificationManager == null) {
            e("Unable to show notification, system service not available: %s", Context.NOTIFICATION_SERVICE);
            return;
        }

        // On Android O and later the channel must exist before posting, otherwise the system drops
        // the notification.
        initGeofenceNotificationChannel(context, notificationManager, GEOFENCE_NOTIFICATION_CHANNEL_ID);

        // Copies the geofence model into a NotificationMessage so both entry points share the same
        // validation and posting path; null fields pass straight through.
        NotificationMessage notificationMessage = new NotificationMessage.Builder(notificationModel.getTitle(),
                notificationModel.getTeaser(), notificationModel.getBody())
                .setImage(notificationModel.getImageUrl())
                .setActionTarget(notificationModel.getActionTarget())
                .setActionTitle(notificationModel.getActionTitle())
                .build();

        // PRIORITY_HIGH only affects devices below O; from O on, the channel's IMPORTANCE_DEFAULT
        // decides how intrusive the notification is.
        createNotification(context, notificationMessage, GEOFENCE_NOTIFICATION_CHANNEL_ID, notificationManager,
                NotificationCompat.PRIORITY_HIGH);
    }

    /**
     * Returns true only if the notification was posted; false means either no notification service
     * or an empty title, teaser or body.
     */
    public static boolean showInStoreNotification(@NonNull Context context, @NonNull NotificationMessage notificationMessage) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            e("Unable to show notification, system service not available: %s", Context.NOTIFICATION_SERVICE);
            return false;
        }
        // From O on, this channel's IMPORTANCE_HIGH takes the place of the PRIORITY_MAX passed
        // below.
        initInStoreNotificationChannel(context, notificationManager, IN_STORE_NOTIFICATION_CHANNEL_ID);

        return createNotification(context, notificationMessage, IN_STORE_NOTIFICATION_CHANNEL_ID, notificationManager,
                NotificationCompat.PRIORITY_MAX);
    }

    /**
     * Validates the content, builds the tap intent and posts; on invalid content it returns false
     * before any intent, notification, preload or tracking happens.
     */
    private static boolean createNotification(@NonNull Context context, @NonNull NotificationMessage notificationMessage,
                                              @NonNull String channelId, @NonNull NotificationManager notificationManager,
                                              @IntRange(from = NotificationCompat.PRIORITY_MIN, to = NotificationCompat.PRIORITY_MAX)
                                                      int priority) {
        String notificationTitle = notificationMessage.title;
        String notificationTeaser = notificationMessage.teaser;
        String notificationBody = notificationMessage.body;
        String notificationImage = notificationMessage.image;
        String notificationActionTitle = notificationMessage.actionTitle;
        String notificationActionTarget = notificationMessage.actionTarget;

        // Avoids showing notifications with incomplete content
        if (TextUtils.isEmpty(notificationTitle) || TextUtils.isEmpty(notificationBody) || TextUtils.isEmpty(notificationTeaser)) {
            e("Notification content invalid, title: %s, teaser: %s, body: %s", notificationTitle,
                    notificationTeaser, notificationBody);
            return false;
        }

        // Tapping opens NotificationActivity with the full body, image and action, while the
        // notification itself shows only title and teaser.
        Intent notifyIntent = NotificationActivity.newIntent(context, notificationTitle, notificationBody,
                notificationImage, notificationActionTitle, notificationActionTarget);
        // NEW_TASK is required when starting an activity from a non-activity context; CLEAR_TASK
        // makes the detail screen the only activity in its task.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The request code equals the notification id used below; with FLAG_UPDATE_CURRENT, an
        // equal message reuses the same PendingIntent and refreshes its extras rather than
        // creating a second one.
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(context, notificationMessage.hashCode(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel removes
        // the notification once tapped; the teaser, not the body, is the visible text.
        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setPriority(priority)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationTeaser);

        // From Lollipop up the vector drawable is the small icon; older versions get the raster
        // resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_app_notification_vector);
        } else {
            builder.setSmallIcon(R.drawable.ic_app_notification);
        }

        builder.setContentIntent(notifyPendingIntent);

        // Posting with an id that is already shown replaces that notification, so equal messages
        // do not stack.
        notificationManager.notify(notificationMessage.hashCode(), builder.build());

        // Runs only after notify, so the notification is already posted whatever the preload does;
        // nothing is preloaded for a null or empty URL.
        if (!TextUtils.isEmpty(notificationImage)) {
            ImageLoader.preloadImage(context, notificationImage);
        }

        // Receipt is tracked by title only, and only for notifications that passed validation and
        // were posted.
        UsageTracker.i().trackNotificationReceived(context, notificationTitle);
        return true;
    }

    /**
     * Recreating a channel with an existing id keeps the user's importance setting, so this runs
     * before every notification without resetting user choices; below O it does nothing.
     */
    private static void initGeofenceNotificationChannel(@NonNull final Context context,
                                                        @NonNull final NotificationManager notificationManager,
                                                        @NonNull final String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final CharSequence name = context.getString(R.string.geofence_channel_name);
            final String description = context.getString(R.string.geofence_channel_description);
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;

            final NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(description);

            d("Create notification channel, id: %s, channel: %s", channelId, name);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Same pattern as the geofence channel, but IMPORTANCE_HIGH lets in-store notifications appear
     * as heads-up notifications from O on.
     */
    private static void initInStoreNotificationChannel(@NonNull final Context context, @NonNull final NotificationManager notificationManager,
                                                       @NonNull final String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final CharSequence name = context.getString(R.string.lbs_channel_name);
            final String description = context.getString(R.string.lbs_channel_description);
            final int importance = NotificationManager.IMPORTANCE_HIGH;

            final NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(description);

            d("Create notification channel, id: %s, channel: %s", channelId, name);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Immutable value describing one notification; every field may be null, and title, teaser and
     * body are checked for emptiness only when it is posted.
     */
    public static class NotificationMessage {
        @Nullable
        public final String title;
        @Nullable
        public final String teaser;
        @Nullable
        public final String body;
        @Nullable
        public final String image;
        @Nullable
        public final String actionTitle;
        @Nullable
        public final String actionTarget;

        private NotificationMessage(@Nullable String title, @Nullable String teaser, @Nullable String body,
                                    @Nullable String image, @Nullable String actionTitle, @Nullable String actionTarget) {
            this.title = title;
            this.teaser = teaser;
            this.body = body;
            this.image = image;
            this.actionTitle = actionTitle;
            this.actionTarget = actionTarget;
        }

        /**
         * Compares all six fields null-safely and requires the exact same class; it has to stay
         * consistent with hashCode, which doubles as the notification id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NotificationMessage that = (NotificationMessage) o;

            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (teaser != null ? !teaser.equals(that.teaser) : that.teaser != null) return false;
            if (body != null ? !body.equals(that.body) : that.body != null) return false;
            if (image != null ? !image.equals(that.image) : that.image != null) return false;
            if (actionTitle != null ? !actionTitle.equals(that.actionTitle) : that.actionTitle != null) return false;
            return actionTarget != null ? actionTarget.equals(that.actionTarget) : that.actionTarget == null;

        }

        @Override
        public int hashCode() {
            // Combines the same six fields with the usual multiplier 31, counting null as 0; a
            // message with every field null therefore hashes to 0, and overflow wraps as int
            // arithmetic does.
            int result = title != null ? title.hashCode() : 0;
            result = 31 * result + (teaser != null ? teaser.hashCode() : 0);
            result = 31 * result + (body != null ? body.hashCode() : 0);
            result = 31 * result + (image != null ? image.hashCode() : 0);
            result = 31 * result + (actionTitle != null ? actionTitle.hashCode() : 0);
            result = 31 * result + (actionTarget != null ? actionTarget.hashCode() : 0);
            return result;
        }

        /**
         * Title, teaser and body are fixed at construction; image and action fields start null and
         * are set through chained setters before build.
         */
        public static class Builder {
            private final String mTitle;
            private final String mTeaser;
            private final String mBody;
            private String mImage;
            private String mActionTitle;
            private String mActionTarget;

            public Builder(@Nullable String title, @Nullable String teaser, @Nullable String body) {
                mTitle = title;
                mTeaser = teaser;
                mBody = body;
            }

            public Builder setImage(String image) {
                mImage = image;
                return this;
            }

            public Builder setActionTitle(String actionTitle) {
                mActionTitle = actionTitle;
                return this;
            }

            public Builder setActionTarget(String actionTarget) {
                mActionTarget = actionTarget;
                return this;
            }

            /**
             * Performs no validation; each call creates a new message from the current values, so
             * one builder can produce several equal messages.
             */
            public NotificationMessage build() {
                return new NotificationMessage(mTitle, mTeaser, mBody, mImage, mActionTitle, mActionTarget);
            }
        }
    }
}
