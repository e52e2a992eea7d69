/*
 * Contract for the singleton that starts and stops location sharing and lets location sharing
 * listeners be added or removed.
 */
package com.brabevel.core.management;

import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.locationsharing.interfaces.LocationSharingManagementListener;

@Singleton
public interface LocationSharingManager {

    void addListener(LocationSharingManagementListener listener);
    void removeListener(LocationSharingManagementListener listener);

    void start();

    void stop();
}
