/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the position and facility of a beacon (plain stand-in: the beacon's major/minor carry its position, see BeaconDataCodec; the facility is the configured one).
 */
package com.brabevel;

import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.management.models.Facility;

public class BeaconPositionCalculator {

    public BeaconPositionData getPositionData(BeaconData beacon) {
        int major = beacon.major & 0xFFFF;
        int minor = beacon.minor & 0xFFFF;
        return new BeaconPositionData(major / 65535f, (minor & 0x0FFF) / 4095f, (minor >> 12) & 0xF, true);
    }

    public Facility facilityForBeacon(BeaconData beacon) {
        CoreConfiguration configuration = Injector.findObjectForClass(CoreConfiguration.class);
        if (configuration == null || configuration.getFacilityConfiguration() == null
                || configuration.getFacilityConfiguration().getFacilityId() == null) {
            return null;
        }
        return new Facility(configuration.getFacilityConfiguration().getFacilityId());
    }
}
