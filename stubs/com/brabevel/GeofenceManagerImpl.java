/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the geofence manager: scanning for the facility beacons through the Bluetooth scanner.
 */
package com.brabevel;

import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.Singleton;

@Singleton
public class GeofenceManagerImpl extends com.brabevel.core.management.GeofenceManagerImpl {

    private BluetoothScanner scanner;

    public GeofenceManagerImpl() {
        facilityResolver = new BeaconPositionCalculator();
    }

    @Override
    public void prepareScanning() {
        if (scanner == null) {
            scanner = Injector.objectForClass(BluetoothScanner.class);
            scanner.addListener(this);
        }
        scanner.start();
    }
}
