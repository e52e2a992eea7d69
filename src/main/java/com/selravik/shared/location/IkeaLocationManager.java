package com.selravik.shared.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.selravik.shared.stores.model.StoreRef;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * A class to manage current user location.
 */
public class IkeaLocationManager {

    /**
     * Time for which location is considered valid
     */
    private static final long LOCATION_VALIDITY_TIME = TimeUnit.HOURS.toMillis(1);

    /**
     * Time when the {@link #mCurrentLocation} location was updated
     */
    private long mLastLocationUpdateTime;

    /**
     * Current location of the user
     */
    @Nullable
    private Location mCurrentLocation;

    /**
     * Set of callbacks which will be notified for changes in location
     */
    private final HashSet<LocationCallback> mLocationCallbacks = new HashSet<>();

    /**
     * Handler object
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * static inner class to provide thread safe singleton functionality
     */
    private static class LazyHolder {
        /**
         * The holder class is only loaded on the first getInstance call, so the instance is
         * created lazily and the JVM's class initialisation makes it happen exactly once.
         */
        private static final IkeaLocationManager INSTANCE = new IkeaLocationManager();
    }

    /**
     * @return the instance of {@link IkeaLocationManager}
     */
    public static IkeaLocationManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private IkeaLocationManager() {
    }

    /**
     * register location callback
     *
     * @param locationCallback the {@link LocationCallback}
     */
    public void registerCallback(@NonNull final LocationCallback locationCallback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Registration is posted to the main thread, so a callback registered just before
                // a post from setCurrentLocation may or may not receive that update, depending on
                // queue order.
                mLocationCallbacks.add(locationCallback);
            }
        });
    }

    /**
     * unregister location callback
     *
     * @param locationCallback the {@link LocationCallback}
     */
    @UiThread
    public void unregisterCallback(@NonNull final LocationCallback locationCallback) {
        // Removal is posted like adding, so unregistering right after registering removes the
        // callback after it is added.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLocationCallbacks.remove(locationCallback);
            }
        });
    }

    /**
     * set the current location for application
     *
     * @param location {@link android.location.Location}
     */
    public void setCurrentLocation(@Nullable final Location location) {
        // Both fields are written on the calling thread without synchronisation, while callbacks
        // read mCurrentLocation later on the main thread.
        mCurrentLocation = location;
        mLastLocationUpdateTime = System.currentTimeMillis();

        // Notify the location change
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable runs, not when it was posted, so two quick
                // updates can deliver the newer location twice.
                for(LocationCallback locationCallback : mLocationCallbacks) {
                    locationCallback.onLocationChanged(mCurrentLocation);
                }
            }
        });
    }

    /**
     * set the geofence entered store data
     *
     * @param storeRef {@link StoreRef}
     */
    public void setGeofenceEnteredStore(@NonNull final StoreRef storeRef) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates the live set; a callback that unregisters itself here is removed after
                // the loop, as removal is posted.
                for(LocationCallback locationCallback : mLocationCallbacks) {
                    locationCallback.onEnteredStore(storeRef);
                }
            }
        });
    }

    /**
     * @return the current location
     */
    @Nullable
    public Location getCurrentLocation() {

        long currentTime = System.currentTimeMillis();

        // A location older than one hour reads as null; a manager that was never set has update
        // time 0 and so also returns null.
        if((mLastLocationUpdateTime + LOCATION_VALIDITY_TIME) < currentTime) {
            return null;
        }
        return mCurrentLocation;
    }

    /**
     * A callback for location changes
     */
    public interface LocationCallback {

        /**
         * a callback method which will be invoked for reporting location changes
         *
         * @param location the {@link android.location.Location}
         */
        void onLocationChanged(@Nullable Location location);

        /**
         * onEnteredStore will be invoked when a store geofence is entered
         *
         * @param storeRef the {@link StoreRef}
         */
        void onEnteredStore(@Nullable StoreRef storeRef);
    }
}
