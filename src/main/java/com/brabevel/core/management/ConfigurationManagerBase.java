package com.brabevel.core.management;

import android.support.annotation.NonNull;

import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.interfaces.PointrManager;
import com.brabevel.core.management.models.Facility;

/**
 *
 * Interface to PointrSDK's ConfigurationManager service.<br>
 * Obtain instance through {@link com.brabevel.core.management.Pointr#getConfigurationManager()}.
 *
 */
public interface ConfigurationManagerBase extends Advertiser<ConfigurationManagerBase.Listener>, PointrManager {

    /**
     * Returns a {@link CoreConfiguration} object representing currently active configuration.
     * See list of implemented {@link com.brabevel.core.configuration} classes for more information.
     * @return Object representing the configuration currently used in Pointr SDK
     */
    CoreConfiguration getCurrentConfiguration();

    /**
     * Checks whether the active configuration belongs to the facility currently detected by the {@link GeofenceManager}.<br>
     * Returns {@code true} if this cannot be determined.<br>
     *
     * @return  {@code true} if configuration matches the current facility or the check is not possible. <br>
     *          {@code false} otherwise.
     */
    boolean isConfiguredToPhysicalFacility();

    /**
     * Replaces active configuration with the configuration of the given facility.<br>
     *
     * Calling this method is used mainly when AnyPaths SDK is to be provided.<br>
     *
     * @param facility which {@link Facility} default configuration will be loaded.
     */
    void switchConfigurationToFacility(@NonNull Facility facility);

    /**
     * Listener interface for {@link ConfigurationManagerBase} class.
     */
    interface Listener {

        /**
         *
         * Callback notifying Listener that active configuration has been changed to a different one.<br>
         * New configuration can be accessed with {@link ConfigurationManager#getCurrentConfiguration()}
         */
        void onConfigurationUpdate();

        /**
         * Notifies Listener about failure of updating configuration.
         */
        void onConfigurationUpdateFail();

    }
}
