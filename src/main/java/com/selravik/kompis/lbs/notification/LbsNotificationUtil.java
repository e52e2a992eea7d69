/*
 * Turns a POI's extra data into an in-store notification, shown at most once per 24 hours for each
 * message id. The JSON text under the "message" key is unescaped by
 * getFormattedNotificationString, parsed with Gson into LbsNotificationMessage, and then checked
 * twice: first against the last trigger time kept in the static NOTIFICATION_TRIGGERS map, then
 * against the message's start and end dates. Only then is it handed to StoreNotificationUtil. The
 * map lives only in memory and is written only when the notification was actually shown.
 */
package com.selravik.kompis.lbs.notification;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.IOUtils;
import com.selravik.kompis.awareness.notifications.StoreNotificationUtil;
import com.selravik.kompis.base.util.DateUtil;
import com.brabevel.core.dataaccess.models.poi.POI;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class LbsNotificationUtil {

    /**
     * Minimum gap between two notifications with the same id. The check below uses a strict
     * comparison, so a message becomes eligible again exactly 24 hours after its last successful
     * show.
     */
    private static final long NOTIFICATION_TRIGGER_INTERVAL = TimeUnit.HOURS.toMillis(24);

    /**
     * Maps a message id to the time in milliseconds when it was last shown. HashMap accepts a null
     * key, so all messages without an id share one entry.
     */
    private static final Map<String, Long> NOTIFICATION_TRIGGERS = new HashMap<>();

    private static final String MESSAGE_KEY = "message";

    private LbsNotificationUtil() {}

    /**
     * Creates a notification for store aware experiences
     *
     * @param context Context to use.
     * @param poi     The POI holding the data
     */
    public static void createLbsNotification(@NonNull Context context, @NonNull POI poi) {
        final Map<String, Object> poiDataMap = poi.getExtraData();

        // Bails out with an error log when there is no extra data or when the message key is
        // absent.
        if (poiDataMap == null || poiDataMap.isEmpty() || !(poiDataMap.containsKey(MESSAGE_KEY))) {
            Timber.e("Unable to create notification, no data for poi: %s", poi.getName());
            return;
        }

        // Extract the json message that we have put inside a message key
        final String jsonMessageUnformatted = poiDataMap.get(MESSAGE_KEY).toString();

        final String jsonMessage = getFormattedNotificationString(jsonMessageUnformatted);
        Timber.d("Formatted message: %s", jsonMessage);

        // An empty string here means the raw message was empty or held only characters the
        // formatter strips, for example a lone pair of quotes, which becomes empty once the
        // leading and trailing quote are removed.
        if (TextUtils.isEmpty(jsonMessage)) {
            Timber.e("Unable to create notification for poi: %s, jsonMessage: %s, jsonMessageUnformatted: %s", poi.getName(), jsonMessage, jsonMessageUnformatted);
            return;
        }

        final LbsNotificationMessage notificationMessage;

        try {
            final Gson gson = IOUtils.getGSONBuilderObj().create();
            // Gson returns null for blank input or a JSON null literal, which pass the empty check
            // above; that result is checked below.
            notificationMessage = gson.fromJson(jsonMessage, LbsNotificationMessage.class);

        } catch (JsonSyntaxException jse) {
            Timber.e(jse, "Unable to parse notification json for poi: %s", poi.getName());
            return;
        }

        if (notificationMessage == null) {
            Timber.e("Unable to create notification, empty notification json for poi: %s", poi.getName());
            return;
        }

        final String id = notificationMessage.id;
        final String start = notificationMessage.startDate;
        final String end = notificationMessage.endDate;

        // Dont send this if we have not expired the triggers yet
        final Long lastTriggerTime = NOTIFICATION_TRIGGERS.get(id);

        // Example: the message was last shown at 10:00 and it is now 09:00 the next day. Now minus
        // 24 hours is 09:00 of the previous day, which is still before 10:00, so the message is
        // skipped; from 10:00 onward it passes.
        if (lastTriggerTime != null && System.currentTimeMillis() - NOTIFICATION_TRIGGER_INTERVAL < lastTriggerTime) {
            Timber.d("Notification for id: %s, has already seen within %d hours", id, TimeUnit.MILLISECONDS.toHours(NOTIFICATION_TRIGGER_INTERVAL));
            return;
        }

        // This check runs after the trigger throttle. A message outside its date range is dropped
        // without touching the map, so it is considered again on every later call.
        final boolean isNotificationValid = DateUtil.isDateWithinRange(new Date(), start, end);
        if (!isNotificationValid) {
            Timber.d("Notification is no longer valid, startDate: %s, endDate: %s", start, end);
            return;
        }

        // Title, teaser and body go to the builder's constructor, while image and the two action
        // fields are set separately. Any of them may be null when the JSON lacks the key.
        final StoreNotificationUtil.NotificationMessage message = new StoreNotificationUtil.NotificationMessage.Builder(notificationMessage.title, notificationMessage.teaser, notificationMessage.body).setImage(notificationMessage.image).setActionTarget(notificationMessage.actionTarget).setActionTitle(notificationMessage.actionTitle).build();
        final boolean created = StoreNotificationUtil.showInStoreNotification(context, message);

        // Only a notification that was shown starts the 24-hour window, so a failed attempt can be
        // retried right away.
        if (created) {
            NOTIFICATION_TRIGGERS.put(id, System.currentTimeMillis());
        }
    }

    /**
     * In order to parse the response properly through GSON we need to remove escaped characters that might corrupt our message.
     *
     * @param jsonMessage The unformatted string message.
     * @return A string message that has its unnecessary characters removed.
     */
    private static String getFormattedNotificationString(@NonNull String jsonMessage) {
        String formattedString = jsonMessage;

        // Four passes run in order. Each literal backslash-r-backslash-n text sequence is dropped,
        // each backslash-quote becomes a plain quote, and then one quote at the very start and one
        // at the very end are stripped. Example: the text "{\"id\":\"a\"}", including its outer
        // quotes, becomes {"id":"a"}.
        return formattedString.replaceAll("\\\\r\\\\n", "").replaceAll("\\\\\"", "\"").replaceAll("\\A\"", "").replaceAll("\"\\z", "");
    }

    private static class LbsNotificationMessage {

        @Nullable
        @SerializedName("title")
        public String title;

        @Nullable
        @SerializedName("id")
        public String id;

        @Nullable
        @SerializedName("teaser")
        public String teaser;

        @Nullable
        @SerializedName("body")
        public String body;

        @Nullable
        @SerializedName("image")
        public String image;

        @Nullable
        @SerializedName("action_target")
        public String actionTarget;

        @Nullable
        @SerializedName("action_title")
        public String actionTitle;

        @Nullable
        @SerializedName("start_date")
        public String startDate;

        @Nullable
        @SerializedName("end_date")
        public String endDate;

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LbsNotificationMessage that = (LbsNotificationMessage) o;

            return id != null ? id.equals(that.id) : that.id == null;
        }
    }
}
