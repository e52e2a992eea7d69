/*
 * Turns incoming GCM push bundles into Android status-bar notifications. onMessageReceived decodes
 * the JSON in the "Data" extra with Gson, checks for each required field in turn, and builds a
 * NotificationModel. Any missing field logs a warning and drops the message. Messages that are not
 * internal go to sendNotification, which builds a notification whose tap sends a
 * package-restricted com.brabevel.push.OPEN broadcast, and showNotification then posts it.
 */
package com.brabevel.core.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.notification.NotificationMessage;
import com.brabevel.core.notification.NotificationModel;
import com.brabevel.core.notification.SurveyOption;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Receives GCM messages and shows them as notifications.
 */
public class PointrGcmListenerService extends GcmListenerService {

    private static final String TAG = PointrGcmListenerService.class.getSimpleName();
    /**
     * Manifest meta-data key whose int value names the drawable used as the small notification
     * icon.
     */
    private static final String PROPERTY_PUSH_ICON = "com.brabevel.push.notification_icon";
    /**
     * Application context, set lazily on the first onMessageReceived call. sendNotification,
     * getApplicationInfo and getDisplayName use it directly, so they depend on a message having
     * been received first.
     */
    private Context context;

    public PointrGcmListenerService() {
        super();
    }

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        if (context == null) {
            context = this.getApplicationContext();
        }

        if (bundle == null) {
            Log.w(TAG, "The push data is null.");
        } else
        {
            // Logs only the key names at verbose level, to show what the payload carried; values
            // are not logged.
            for(String key : bundle.keySet()){
                Log.v(TAG, "key ." + key);
            }
            Gson gson = new Gson();
            // Process the new style of notification
            if (!bundle.containsKey("Data")) {
                Log.w(TAG, "The data cannot be null.");
            } else {
                // Gson decodes the JSON object into maps, lists, strings, booleans and Doubles, so
                // a nested object such as alert arrives as a Map, which the next check depends on.
                Map<String, Object> data = gson.fromJson(bundle.getString("Data"), new TypeToken<Map<String, Object>>(){}.getType());

                if (!data.containsKey("alert")) {
                    Log.w(TAG, "The alert cannot be null.");
                } else if (!(data.get("alert") instanceof Map)) {
                    Log.w(TAG, "The alert needs to be instance of map.");
                } else {
                    @SuppressWarnings("unchecked")
                    Map<String, String> alert = ((Map<String, String>)data.get("alert"));

                    if (!alert.containsKey("title") || !alert.containsKey("body")) {
                        Log.w(TAG, "Title and body cannot be null.");
                    } else {
                        String title = alert.get("title");
                        String body = alert.get("body");

                        // These gates check only that keys exist, not their types; a value of the
                        // wrong type, such as a numeric sound, fails at the cast that follows with
                        // a ClassCastException.
                        if (!data.containsKey("badge") || !data.containsKey("sound") || !data.containsKey("category")) {
                            Log.w(TAG, "Badge, sound and category needs to be non-null.");
                        } else {
                            // Concatenation accepts any type; a JSON badge of 3, which Gson
                            // decodes as the Double 3.0, becomes the text "3.0".
                            String badge = "" + data.get("badge");
                            String sound = (String) data.get("sound");

                            // The decoded category value is turned back into text with toString
                            // and parsed again by Gson into a Category constant.
                            NotificationModel.Category category = gson.fromJson(data.get("category").toString(), NotificationModel.Category.class);

                            // Unlike the alert fields, these arrive as separate string extras on
                            // the bundle itself, not inside Data.
                            if (!bundle.containsKey("id") || !bundle.containsKey("type") || !bundle.containsKey("imageURL") || !bundle.containsKey("webURL") || !bundle.containsKey("dueDate")) {
                                Log.w(TAG, "Id, type, imageUrl, webUrl and dueDate needs to be non-null.");
                            } else {

                                String idStringValue = bundle.getString("id");
                                // A present but non-numeric id makes Integer.valueOf throw
                                // NumberFormatException, which propagates out of
                                // onMessageReceived; a null id stays null.
                                Integer id = idStringValue == null ? null : Integer.valueOf(idStringValue);
                                // The type extra is parsed by Gson into the Type enum, which
                                // decides below whether the message is shown.
                                NotificationModel.Type type = gson.fromJson(bundle.getString("type"), NotificationModel.Type.class);
                                String imageURL = bundle.getString("imageURL");
                                String webURL = bundle.getString("webURL");
                                String dueDate = bundle.getString("dueDate");
                                Boolean isResponseMandatory = null;
                                List<SurveyOption> options = null;

                                // surveyInfo is optional; without it, isResponseMandatory and
                                // options stay null in the model.
                                if (bundle.containsKey("surveyInfo")) {
                                    Map<String, Object> surveyInfo = gson.fromJson(bundle.getString("surveyInfo"), new TypeToken<Map<String, Object>>() {
                                    }.getType());
                                    isResponseMandatory = (Boolean) surveyInfo.get("isResponseMandatory");
                                    // The list elements arrive as Gson maps and are converted to
                                    // SurveyOption instances.
                                    options = gson.fromJson(gson.toJsonTree(surveyInfo.get("options")), new TypeToken<List<SurveyOption>>() {
                                    }.getType());
                                }

                                // extraData is optional and is passed through as an unparsed
                                // string.
                                String extraData = null;
                                if (bundle.containsKey("extraData")) {
                                    extraData = bundle.getString("extraData");
                                }
                                NotificationModel message = new NotificationModel(id, title, body, imageURL, webURL, category, type, sound, badge, dueDate, isResponseMandatory, options, extraData);
                                // Messages of type internal produce no notification; every other
                                // type is shown to the user.
                                if (message.getType() == NotificationModel.Type.internal) {

                                } else {
                                    sendNotification(message);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Legacy handler: an UPDATE action is accepted with no effect, and any other action only logs
     * a warning.
     */
    @Deprecated
    private void onCustomPushReceive(NotificationMessage customMessage) {

        switch (customMessage.getAction()) {
            case UPDATE:
                break;
            default:
                Log.w(TAG, "Unsupported 'action'");
        }
    }

    /**
     * Uses the message subject and body as the title and text, with "subject: body" as the ticker
     * text.
     */
    public void sendNotification(NotificationModel message) {
        String title = message.getSubject();
        String alert = message.getBody();
        String tickerText = String.format(Locale.getDefault(), "%s: %s", title, alert);

        // A random request code keeps each PendingIntent distinct; with a fixed code,
        // FLAG_UPDATE_CURRENT would make every earlier notification share the newest intent.
        Random random = new Random();
        int contentIntentRequestCode = random.nextInt();

        String packageName = context.getPackageName();
        // Tapping fires this broadcast, limited to the app's own package; PointrGcmReceiver turns
        // it into opening the launch activity.
        Intent contentIntent = new Intent("com.brabevel.push.OPEN");
        contentIntent.setPackage(packageName);

        PendingIntent pContentIntent = PendingIntent.getBroadcast(context, contentIntentRequestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // DEFAULT_ALL requests sound, vibration and lights; auto-cancel removes the notification
        // once it is tapped.
        NotificationCompat.Builder parseBuilder = new NotificationCompat.Builder(context);
        parseBuilder
                .setContentTitle(title)
                .setContentText(alert)
                .setTicker(tickerText)
                .setSmallIcon(getSmallIconId())
                .setLargeIcon(null)
                .setContentIntent(pContentIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        showNotification(parseBuilder.build());
    }

    /**
     * Legacy variant that titles the notification with the app's display label instead of a
     * message subject; otherwise it is built the same way.
     */
    @Deprecated
    public void sendNotification(NotificationMessage message) {
        String title = getDisplayName();
        String alert = message.getAlert();
        String tickerText = String.format(Locale.getDefault(), "%s: %s", title, alert);

        Random random = new Random();
        int contentIntentRequestCode = random.nextInt();

        String packageName = context.getPackageName();
        Intent contentIntent = new Intent("com.brabevel.push.OPEN");
        contentIntent.setPackage(packageName);

        PendingIntent pContentIntent = PendingIntent.getBroadcast(context,
                contentIntentRequestCode, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder parseBuilder = new NotificationCompat.Builder(context);
        parseBuilder
                .setContentTitle(title)
                .setContentText(alert)
                .setTicker(tickerText)
                .setSmallIcon(getSmallIconId())
                .setLargeIcon(null)
                .setContentIntent(pContentIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        showNotification(parseBuilder.build());
    }

    public void showNotification(android.app.Notification notification) {
        if (context != null && notification != null) {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The millisecond clock cast to int gives a new id to notifications posted in
            // different milliseconds, so they stack instead of replacing each other; two posted in
            // the same millisecond share an id, and the second replaces the first.
            int notificationId = (int) System.currentTimeMillis();
            // Posting with vibration can throw SecurityException when the app lacks the VIBRATE
            // permission; the catch drops vibration and retries once with sound and lights only.
            try {
                nm.notify(notificationId, notification);
            } catch (SecurityException e) {
                // Retry without vibration
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                nm.notify(notificationId, notification);
            }
        }
    }

    /**
     * Bundle.getInt yields 0 when the meta-data key is absent, so either a missing bundle or a
     * missing key falls back to the application icon.
     */
    protected int getSmallIconId() {
        int iconId = 0;

        Bundle metaData = getApplicationMetadata();
        if (metaData != null) {
            iconId = metaData.getInt(PROPERTY_PUSH_ICON);
        }
        if (iconId == 0) {
            // Get the icon from the application
            iconId = getIconId();
        }
        return iconId;
    }

    /**
     * Takes the icon from the Context returned by Injector, not from this service's context field.
     */
    public int getIconId() {
        return Injector.findObjectForClass(Context.class).getApplicationInfo().icon;
    }

    /**
     * Returns the manifest meta-data bundle, or null when the package lookup fails.
     */
    public Bundle getApplicationMetadata() {
        ApplicationInfo ai = getApplicationInfo(PackageManager.GET_META_DATA);
        return ai != null ? ai.metaData : null;
    }

    /**
     * Looks up this package's ApplicationInfo with the given flags; NameNotFoundException is
     * swallowed and yields null.
     */
    private ApplicationInfo getApplicationInfo(int flags) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            // ai is null
        }
        return ai;
    }

    /**
     * Returns the user-visible application label as text.
     */
    public String getDisplayName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }
}
