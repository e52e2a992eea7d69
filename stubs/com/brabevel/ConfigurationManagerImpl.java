/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the configuration manager: the base implementation with switching by facility id.
 */
package com.brabevel;

import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.ConfigurationManager;
import com.brabevel.core.management.ConfigurationManagerBaseImpl;
import com.brabevel.core.management.models.Facility;

@Singleton
public class ConfigurationManagerImpl extends ConfigurationManagerBaseImpl implements ConfigurationManager {

    @Override
    public void switchConfigurationToFacility(String facilityId) {
        switchConfigurationToFacility(new Facility(Integer.parseInt(facilityId)));
    }
}
