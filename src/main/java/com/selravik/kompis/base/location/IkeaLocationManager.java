package com.selravik.kompis.base.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.selravik.kompis.base.model.stores.StoreRef;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * IKEA location manager class, used to register location and geofence changes.
 */

public class IkeaLocationManager {

    /* Set the location valid time at 60 minutes. */
    private static final long LOCATION_VALIDITY_TIME = TimeUnit.HOURS.toMillis(1);

    private final Handler mHandler;
    private final HashSet<LocationCallback> mLocationCallbacks;
    private Location mCurrentLocation;
    private long mLastLocationUpdateTime;

    private IkeaLocationManager() {
        mLocationCallbacks = new HashSet<>();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Register a subscriber to be callback on location api change
     *
     * @param callback Subscriber handler for api callback.
     */
    public void registerCallback(LocationCallback callback) {
        // The add is posted to the main looper so it happens on the same thread that iterates the
        // set in the notification runnables; a callback registered from another thread takes
        // effect only after runnables already queued.
        mHandler.post(() -> mLocationCallbacks.add(callback));
    }

    /**
     * UnRegister a subscriber
     *
     * @param callback Subscriber handler to be unregistered
     */
    public void unregisterCallback(LocationCallback callback) {
        // Removal is posted to the main looper like registration, so a callback registered and
        // then unregistered in quick succession is removed after it is added.
        mHandler.post(() -> mLocationCallbacks.remove(callback));
    }

    /**
     * Update current location's latitude and longitude and notify the registered subscribers.
     *
     * @param location Latitude and longitude values of device's current location.
     */
    public void setCurrentLocation(Location location) {
        // The timestamp is taken here, on the caller's thread, and is what getCurrentLocation
        // measures validity against.
        mCurrentLocation = location;
        mLastLocationUpdateTime = System.currentTimeMillis();
        // The runnable reads mCurrentLocation when it runs, so if two updates arrive before it
        // executes, subscribers may receive the newer location twice.
        mHandler.post(() -> {
            for (LocationCallback callback : mLocationCallbacks) {
                callback.onLocationChanged(mCurrentLocation);
            }
        });
    }

    /**
     * Set current geofence enter status and notify the registered subscribers.
     *
     * @param storeRef Entered store
     */
    public void setGeofenceEnteredStore(StoreRef storeRef) {
        mHandler.post(() -> {
            for (LocationCallback callback : mLocationCallbacks) {
                callback.onEnteredStore(storeRef);
            }
        });
    }

    /**
     * Get current location.
     *
     * @return Current location (Latitude, Longitude) values, or null if the last update is too old.
     */
    public Location getCurrentLocation() {
        long currentTime = System.currentTimeMillis();
        // With a one hour window, a fix set at 10:00 is returned until 11:00 and null afterwards;
        // before any update the timestamp is 0, so this is null from the start.
        if (mLastLocationUpdateTime + LOCATION_VALIDITY_TIME < currentTime){
            return null;
        }
        return mCurrentLocation;
    }

    /**
     * Gets IKEA locationManager singleton instance.
     *
     * @return locationManager singleton instance
     */
    public static IkeaLocationManager getInstance() {
        return IkeaLocationManager.LazyHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to LazyHolder, giving lazy,
     * thread-safe initialisation without locking.
     */
    private static class LazyHolder {
        private static final IkeaLocationManager INSTANCE = new IkeaLocationManager();
    }

    public interface LocationCallback {
        void onEnteredStore(StoreRef storeRef);

        void onLocationChanged(Location location);
    }
}
