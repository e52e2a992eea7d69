package com.brabevel.core.management;

import android.support.annotation.Nullable;

/**
 *
 * Interface to PointrSDK's ConfigurationManager service in "shadow mode". <br>
 * Should be used only if AnyPaths SDK is being used.<br>
 *
 */

public interface ConfigurationManager extends ConfigurationManagerBase{

    /**
     * Replaces active configuration with one provided as a parameter. Accepts {@code null} argument - doing so will tell the SDK to revert to its default behaviour,
     * meaning that it will automatically determine facility which configuration has to be active. <br>
     *
     * Calling this method with non-null parameter is used mainly when AnyPaths SDK is to be provided.<br>
     *
     * @param facilityId id of the {@link com.brabevel.core.management.models.Facility} which default configuration will be loaded.
     */
    void switchConfigurationToFacility(@Nullable String facilityId);

}
