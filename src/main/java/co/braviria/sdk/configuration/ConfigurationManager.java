/*
 * Answers configuration queries for callers. The two asynchronous lookups read the server
 * configuration cached in ConfigurationUtils. When nothing is cached, they send a configuration
 * request and parse its response before calling back. The enable and is methods pass straight
 * through to the static state and side effects in ConfigurationUtils.
 */
package co.braviria.sdk.configuration;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.configuration.model.ServerConfiguration;
import co.braviria.sdk.configuration.network.GetConfigurationRequest;
import co.braviria.sdk.consumer.EmailVerificationActivity;
import co.braviria.sdk.network.Network;

/**
 * ConfigurationManager
 */

public class ConfigurationManager implements IConfigurationManager {

    @Override
    public void getEmailVerificationAddress(final EmailVerificationActivity.Action action,
            final VMob.ResultCallback<String> callback) {
        ServerConfiguration serverConfig = ConfigurationUtils.getServerConfig();
        // With a cached configuration, the callback runs at once on the calling thread. Otherwise
        // it runs later, when the network request completes.
        if (serverConfig != null) {
            callback.onSuccess(serverConfig.getEmailVerificationAddress(action));
        } else {
            Network.sendRequest(new GetConfigurationRequest(), new VMob.ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The parsed configuration is used only for this answer and is not written
                    // back to the cache. Until ConfigurationUtils.loadServerConfig succeeds, every
                    // call sends its own request.
                    callback.onSuccess(ConfigurationUtils.createConfigObjectFromJson(result).
                            getEmailVerificationAddress(action));
                }

                @Override
                public void onFailure(VMobException cause) {
                    // Network errors go to the caller unchanged. No retry is made here.
                    callback.onFailure(cause);
                }
            });
        }
    }

    @Override
    public void getExtendedData(final VMob.ResultCallback<String> callback) {
        ServerConfiguration serverConfig = ConfigurationUtils.getServerConfig();
        if (serverConfig != null) {
            callback.onSuccess(serverConfig.getExtendedData());
        } else {
            Network.sendRequest(new GetConfigurationRequest(), new VMob.ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Same fetch-and-parse path as the email address lookup. Only the extended
                    // data string is returned.
                    callback.onSuccess(ConfigurationUtils.createConfigObjectFromJson(result).getExtendedData());
                }

                @Override
                public void onFailure(VMobException cause) {
                    callback.onFailure(cause);
                }
            });
        }
    }

    @Override
    public boolean isActivitiesTrackingEnabled() {
        return ConfigurationUtils.isActivitiesTrackingEnabled();
    }

    @Override
    public void enableActivitiesTracking(boolean enable) {
        ConfigurationUtils.enableActivitiesTracking(enable);
    }

    @Override
    public boolean isGeofencesMonitoringEnabled() {
        return ConfigurationUtils.isGeofencesMonitoringEnabled();
    }

    @Override
    public void enableGeofencesMonitoring(boolean enable) {
        ConfigurationUtils.enableGeofencesMonitoring(enable);
    }

    @Override
    public boolean isBeaconsMonitoringEnabled() {
        return ConfigurationUtils.isBeaconsMonitoringEnabled();
    }

    @Override
    public void enableBeaconsMonitoring(boolean enable) {
        ConfigurationUtils.enableBeaconsMonitoring(enable);
    }
}
