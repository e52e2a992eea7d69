/*
 * Holds the SDK configuration in static fields for the whole process. loadConfig must run first.
 * It reads the app resources, checks the required values, lets stored user choices override the
 * three enable flags, restores the cached server configuration and fetches a new one when the
 * cache is stale. The enable methods start or cancel alarms or the beacon service, then persist
 * the choice so the next loadConfig picks it up. The getters return the fields as loaded.
 */
package co.braviria.sdk.configuration;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import co.braviria.sdk.R;
import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.VMobRuntimeException;
import co.braviria.sdk.activity.ActivityService;
import co.braviria.sdk.configuration.model.ServerConfiguration;
import co.braviria.sdk.configuration.network.GetConfigurationRequest;
import co.braviria.sdk.location.beacon.BeaconScannerService;
import co.braviria.sdk.location.geofence.GeofenceService;
import co.braviria.sdk.network.Network;
import co.braviria.sdk.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * ConfigurationUtils
 */

public class ConfigurationUtils {

    private static final String TAG = ConfigurationUtils.class.getName();

    /**
     * The geofence and activity alarms use different request codes, so each PendingIntent, and
     * each alarm, can be cancelled on its own.
     */
    private static final int REQ_CODE_GEOFENCE_SERVICE = 0;

    private static final int REQ_CODE_ACTIVITY_SERVICE = 1;

    /**
     * Null until loadConfig runs, so alarm scheduling and cancelling depend on loadConfig having
     * been called.
     */
    private static AlarmManager sAlarmManager;

    private static String sAuthKey;

    private static String sSiteId;

    private static boolean sGeofencesMonitoringEnabled;

    private static int sGeofencesUpdateInterval;

    private static boolean sActivitiesTrackingEnabled;

    private static int sActivitiesUploadIntervalBackground;

    private static int sActivitiesUploadIntervalForeground;

    private static int sActivitiesMinSendCount;

    private static int sActivitiesMaxSendTime;

    private static int sActivitiesMaxKeepCount;

    private static int sActivitiesMaxKeepTime;

    private static boolean sGcmEnabled;

    private static String sGcmSenderId;

    private static String sDeepLinkClientId;

    private static String sNetworkProtocol;

    private static boolean sBeaconsMonitoringEnabled;

    private static int sBeaconRegionExitDelay;

    private static int sServerConfigUpdateInterval;

    /**
     * Epoch milliseconds of the last successful fetch. It reads back as 0 when nothing was stored,
     * so the first loadConfig always finds the cache stale.
     */
    private static long sServerConfigLastUpdateTime;

    /**
     * Starts as the resource value and is replaced by the server configuration's prefix whenever a
     * server configuration is restored or fetched.
     */
    private static String sImageUrlPrefix;

    private static ServerConfiguration sServerConfig;

    private static Gson sGson = new GsonBuilder().create();

    public static void loadConfig(final Context context) {
        sAlarmManager = (AlarmManager) context.getApplicationContext().
                getSystemService(Context.ALARM_SERVICE);

        Resources res = context.getResources();

        sAuthKey = res.getString(R.string.vmob_auth_key);
        sSiteId = res.getString(R.string.vmob_site_id);
        sImageUrlPrefix = res.getString(R.string.vmob_image_url_prefix);
        // Both values are required, so an empty auth key or site ID stops start-up with a runtime
        // exception.
        if (TextUtils.isEmpty(sAuthKey) || TextUtils.isEmpty(sSiteId)) {
            throw new VMobRuntimeException("Authorization key or site ID is not set " +
                    "in \"vmob_config.xml\" file.");
        }

        sDeepLinkClientId = res.getString(R.string.vmob_deep_link_client_id);
        sNetworkProtocol = res.getString(R.string.vmob_network_protocol);

        // Activities

        Boolean activitiesTrackingEnabled =
                SharedPreferencesUtils.getBoolean(SharedPreferencesUtils.Key.ACTIVITIES_TRACKING_ENABLED);

        // A stored preference exists only after enableActivitiesTracking has written one. A null
        // result means no choice has been stored, and the resource default applies.
        sActivitiesTrackingEnabled = (activitiesTrackingEnabled != null ?
                activitiesTrackingEnabled : res.getBoolean(R.bool.vmob_activities_tracking_enabled));
        sActivitiesUploadIntervalForeground = res.getInteger(R.integer.vmob_activities_upload_interval_foreground);
        sActivitiesUploadIntervalBackground = res.getInteger(R.integer.vmob_activities_upload_interval_background);
        sActivitiesMinSendCount = res.getInteger(R.integer.vmob_activities_min_send_count);
        sActivitiesMaxSendTime = res.getInteger(R.integer.vmob_activities_max_send_time);
        sActivitiesMaxKeepCount = res.getInteger(R.integer.vmob_activities_max_keep_count);
        sActivitiesMaxKeepTime = res.getInteger(R.integer.vmob_activities_max_keep_time);

        // GCM

        sGcmEnabled = res.getBoolean(R.bool.vmob_gcm_enabled);
        sGcmSenderId = res.getString(R.string.vmob_gcm_sender_id);

        // Geofences

        Boolean geofencesMonitoringEnabled =
                SharedPreferencesUtils.getBoolean(SharedPreferencesUtils.Key.GEOFENCES_MONITORING_ENABLED);

        // Without a stored choice, monitoring is on only when both resource flags are true. For
        // example, monitoring true with geo location false gives false.
        sGeofencesMonitoringEnabled = (geofencesMonitoringEnabled != null ?
                geofencesMonitoringEnabled :
                (res.getBoolean(R.bool.vmob_geofences_monitoring_enabled) &&
                        res.getBoolean(R.bool.vmob_geo_location_enabled)));

        sGeofencesUpdateInterval = res.getInteger(R.integer.vmob_geofences_update_interval);

        // Beacons

        Boolean beaconsMonitoringEnabled =
                SharedPreferencesUtils.getBoolean(SharedPreferencesUtils.Key.BEACONS_MONITORING_ENABLED);

        sBeaconsMonitoringEnabled = (beaconsMonitoringEnabled != null ?
                beaconsMonitoringEnabled : res.getBoolean(R.bool.vmob_beacons_monitoring_enabled));

        sBeaconRegionExitDelay = res.getInteger(R.integer.vmob_beacon_region_exit_delay);
        // Delays under five seconds are rejected at start-up. For example, 3 throws and 5 is
        // accepted.
        if (sBeaconRegionExitDelay < 5) {
            throw new VMobRuntimeException("The value of \"vmob_beacon_region_exit_delay\" set in " +
                    "the \"vmob_config.xml\" file should not be less than 5 seconds.");
        }

        // Server configuration

        sServerConfigUpdateInterval = res.getInteger(R.integer.vmob_config_update_interval);

        // Gson returns null for a null string, so with nothing stored sServerConfig stays null.
        // ConfigurationManager then falls back to a network request.
        sServerConfig = createConfigObjectFromJson(SharedPreferencesUtils.
                getString(SharedPreferencesUtils.Key.SERVER_CONFIGURATION));

        if (sServerConfig != null) {
            sImageUrlPrefix = sServerConfig.getImageUrlPrefix();
        }

        sServerConfigLastUpdateTime = SharedPreferencesUtils.
                getLong(SharedPreferencesUtils.Key.SERVER_CONFIG_LAST_UPDATE_TIME, 0L);

        // The interval is in seconds and is converted to milliseconds. With 3600, a refresh
        // happens once more than 3,600,000 ms have passed. A negative difference, meaning the
        // clock is now earlier than the stored time, also forces a refresh.
        long timeSinceLastUpdate = System.currentTimeMillis() - sServerConfigLastUpdateTime;
        if (timeSinceLastUpdate > sServerConfigUpdateInterval * 1000 || timeSinceLastUpdate < 0) {
            loadServerConfig();
        }
    }

    public static ServerConfiguration createConfigObjectFromJson(String jsonString) {
        return sGson.fromJson(jsonString, ServerConfiguration.class);
    }

    /**
     * Runs asynchronously and returns at once. Callers cannot tell when, or whether, the new
     * configuration has arrived.
     */
    public static void loadServerConfig() {
        Network.sendRequest(new GetConfigurationRequest(), new VMob.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "Successfully received configuration from the server");
                // The timestamp is recorded and persisted before parsing. A response that parses
                // to null still counts as an update, while the previous configuration JSON stays
                // stored.
                sServerConfigLastUpdateTime = System.currentTimeMillis();
                SharedPreferencesUtils.write(SharedPreferencesUtils.Key.SERVER_CONFIG_LAST_UPDATE_TIME,
                        sServerConfigLastUpdateTime);
                sServerConfig = createConfigObjectFromJson(result);
                if (sServerConfig != null) {
                    sImageUrlPrefix = sServerConfig.getImageUrlPrefix();
                    SharedPreferencesUtils.write(SharedPreferencesUtils.Key.SERVER_CONFIGURATION,
                            result);
                }
            }

            @Override
            public void onFailure(VMobException cause) {
                // On failure only a log entry is written. The timestamp is unchanged, so the next
                // loadConfig retries.
                Log.e(TAG, "Failed to get configuration from the server", cause);
            }
        });
    }

    /**
     * Uses the background upload interval, read as minutes by setRepeatingAlarm.
     */
    public static void setActivitiesTrackingAlarm() {
        setRepeatingAlarm(ActivityService.class, REQ_CODE_ACTIVITY_SERVICE,
                getActivitiesUploadIntervalBackground());
    }

    public static void setGeofencesUpdateAlarm() {
        setRepeatingAlarm(GeofenceService.class, REQ_CODE_GEOFENCE_SERVICE,
                getGeofencesUpdateInterval());
    }

    private static void setRepeatingAlarm(
            final Class serviceClass, final int reqCode, final int intervalMins) {
        // INTERVAL_FIFTEEN_MINUTES / 15 is one minute in milliseconds (60,000). The first trigger
        // is about one minute of elapsed realtime from the device's boot-time clock, and the alarm
        // then repeats every intervalMins minutes; 30 gives 1,800,000 ms. Because the alarm is
        // inexact, the system may shift or batch the firings.
        sAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15 * intervalMins,
                createAlarmPendingIntent(serviceClass, reqCode));
    }

    private static void cancelRepeatingAlarm(final Class serviceClass, final int reqCode) {
        // Works because createAlarmPendingIntent builds a matching PendingIntent from the same
        // service class and request code.
        sAlarmManager.cancel(createAlarmPendingIntent(serviceClass, reqCode));
    }

    private static PendingIntent createAlarmPendingIntent(
            final Class serviceClass, final int reqCode) {
        Context context = VMob.getAppContext();
        Intent intent = new Intent(context, serviceClass);
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this class and code, so
        // scheduling again replaces the earlier alarm instead of adding a second one.
        return PendingIntent.getService(context, reqCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static String getAuthKey() {
        return sAuthKey;
    }

    public static String getSiteId() {
        return sSiteId;
    }

    public static String getDeepLinkClientId() {
        return sDeepLinkClientId;
    }

    public static String getNetworkProtocol() {
        return sNetworkProtocol;
    }

    public static boolean isGeofencesMonitoringEnabled() {
        return sGeofencesMonitoringEnabled;
    }

    public static void enableGeofencesMonitoring(final boolean enable) {
        // Nothing happens when the state is unchanged, so repeated calls neither reschedule, nor
        // cancel, nor write the preference.
        if (sGeofencesMonitoringEnabled != enable) {
            if (enable) {
                setGeofencesUpdateAlarm();
            } else {
                cancelRepeatingAlarm(GeofenceService.class, REQ_CODE_GEOFENCE_SERVICE);
                // Disabling also starts the geofence service with a removal action, so geofences
                // that are already registered are taken away as well as the update alarm.
                GeofenceService.startService("co.braviria.sdk.REMOVE_GEOFENCES");
            }
            sGeofencesMonitoringEnabled = enable;
            // Once persisted, this value takes precedence over both resource flags on the next
            // loadConfig.
            SharedPreferencesUtils.write(SharedPreferencesUtils.Key.GEOFENCES_MONITORING_ENABLED, enable);
        }
    }

    public static int getGeofencesUpdateInterval() {
        return sGeofencesUpdateInterval;
    }

    public static boolean isActivitiesTrackingEnabled() {
        return sActivitiesTrackingEnabled;
    }

    public static void enableActivitiesTracking(final boolean enable) {
        if (sActivitiesTrackingEnabled != enable) {
            if (enable) {
                // Enabling schedules the repeating upload alarm. Disabling cancels it but does not
                // start the service for any cleanup.
                setActivitiesTrackingAlarm();
            } else {
                cancelRepeatingAlarm(ActivityService.class, REQ_CODE_ACTIVITY_SERVICE);
            }
            sActivitiesTrackingEnabled = enable;
            SharedPreferencesUtils.write(SharedPreferencesUtils.Key.ACTIVITIES_TRACKING_ENABLED, enable);
        }
    }

    public static int getActivitiesUploadIntervalForeground() {
        return sActivitiesUploadIntervalForeground;
    }

    public static int getActivitiesUploadIntervalBackground() {
        return sActivitiesUploadIntervalBackground;
    }

    public static int getActivitiesMinSendCount() {
        return sActivitiesMinSendCount;
    }

    public static int getActivitiesMaxSendTime() {
        return sActivitiesMaxSendTime;
    }

    public static int getActivitiesMaxKeepCount() {
        return sActivitiesMaxKeepCount;
    }

    public static int getActivitiesMaxKeepTime() {
        return sActivitiesMaxKeepTime;
    }

    public static boolean isGcmEnabled() {
        return sGcmEnabled;
    }

    public static String getGcmSenderId() {
        return sGcmSenderId;
    }

    public static boolean isBeaconsMonitoringEnabled() {
        return sBeaconsMonitoringEnabled;
    }

    public static void enableBeaconsMonitoring(final boolean enable) {
        if (sBeaconsMonitoringEnabled != enable) {
            Context context = VMob.getAppContext();
            // Beacons use a long-running service started or stopped directly, not an alarm, so the
            // change takes effect at once.
            Intent intent = new Intent(context, BeaconScannerService.class);
            if (enable) {
                context.startService(intent);
            } else {
                context.stopService(intent);
            }
            sBeaconsMonitoringEnabled = enable;
            SharedPreferencesUtils.write(SharedPreferencesUtils.Key.BEACONS_MONITORING_ENABLED, enable);
        }
    }

    public static int getBeaconRegionExitDelay() {
        return sBeaconRegionExitDelay;
    }

    public static int getServerConfigUpdateInterval() {
        return sServerConfigUpdateInterval;
    }

    public static Date getServerConfigLastUpdateTime() {
        // Gives the epoch start (time 0) when no fetch has ever been recorded.
        return new Date(sServerConfigLastUpdateTime);
    }

    public static String getImageUrlPrefix() {
        return sImageUrlPrefix;
    }

    public static ServerConfiguration getServerConfig() {
        return sServerConfig;
    }
}
