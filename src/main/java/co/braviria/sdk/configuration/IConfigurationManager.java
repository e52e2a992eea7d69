package co.braviria.sdk.configuration;

import co.braviria.sdk.VMob;
import co.braviria.sdk.consumer.EmailVerificationActivity;

/**
 * ConfigurationManager
 */

public interface IConfigurationManager {

    /**
     * Gets email verification address using previously loaded configuration received from
     * server. If configuration hasn't been loaded yet it will load it from the server.
     *
     * @param action   the verification action the address is requested for
     * @param callback Callback to return verification email address
     * @see #getExtendedData(VMob.ResultCallback)
     */
    void getEmailVerificationAddress(
            final EmailVerificationActivity.Action action,
            final VMob.ResultCallback<String> callback);

    /**
     * Gets the extended data using previously loaded configuration received from server.
     * If configuration hasn't been loaded yet it will load it from the server.
     *
     * @param callback Callback to return extended data
     * @see #getEmailVerificationAddress(EmailVerificationActivity.Action, VMob.ResultCallback)
     */
    void getExtendedData(final VMob.ResultCallback<String> callback);

    /**
     * Tells whether Activities Tracking service is enabled or disabled.
     *
     * @return {@code true} if Activities Tracking service is active,
     * {@code false} otherwise
     * @see #enableActivitiesTracking(boolean)
     */
    boolean isActivitiesTrackingEnabled();

    /**
     * You can enable or disable Activities Tracking service by using this method. Enabling it
     * schedules a repeating upload alarm using the {@code vmob_activities_upload_interval_background}
     * value (in minutes) specified in {@code vmob_config.xml} file; disabling it cancels the alarm.
     * The chosen state is stored and takes precedence over {@code vmob_activities_tracking_enabled}
     * on the next start.
     *
     * @param enable indicates whether we should enable or disable Tracking service
     * @see #isActivitiesTrackingEnabled()
     */
    void enableActivitiesTracking(boolean enable);

    /**
     * Tells whether Geofences Monitoring service is enabled or disabled.
     *
     * @return {@code true} if Geofences Monitoring service is active,
     * {@code false} otherwise
     * @see #enableGeofencesMonitoring(boolean)
     */
    boolean isGeofencesMonitoringEnabled();

    /**
     * You can enable or disable Geofences Monitoring service by using this method. Enabling it
     * schedules a repeating geofences update alarm using the {@code vmob_geofences_update_interval}
     * value (in minutes) specified in {@code vmob_config.xml} file; disabling it cancels the alarm
     * and removes the registered geofences. The chosen state is stored and takes precedence over
     * {@code vmob_geofences_monitoring_enabled} and {@code vmob_geo_location_enabled} on the next
     * start.
     *
     * @param enable indicates whether we should enable or disable Location service
     * @see #isGeofencesMonitoringEnabled()
     */
    void enableGeofencesMonitoring(boolean enable);

    /**
     * Tells whether Beacons Monitoring service is enabled or disabled.
     *
     * @return {@code true} if Beacons Monitoring service is active,
     * {@code false} otherwise
     * @see #enableBeaconsMonitoring(boolean)
     */
    boolean isBeaconsMonitoringEnabled();

    /**
     * You can enable or disable Beacons Monitoring service by using this method. Enabling it
     * starts the beacon scanner service, disabling it stops the service. The chosen state is
     * stored and takes precedence over {@code vmob_beacons_monitoring_enabled} on the next start.
     *
     * @param enable indicates whether we should enable or disable Beacons service
     * @see #isBeaconsMonitoringEnabled()
     */
    void enableBeaconsMonitoring(boolean enable);
}
