/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): location sharing between devices (plain stand-in: nobody to share with).
 */
package com.brabevel;

import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.locationsharing.interfaces.LocationSharingManagementListener;
import com.brabevel.core.management.LocationSharingManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
public class LocationSharingManagerImpl implements LocationSharingManager {
    private final Set<LocationSharingManagementListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void addListener(LocationSharingManagementListener listener) { listeners.add(listener); }

    @Override
    public void removeListener(LocationSharingManagementListener listener) { listeners.remove(listener); }

    @Override
    public void start() { }

    @Override
    public void stop() { }
}
