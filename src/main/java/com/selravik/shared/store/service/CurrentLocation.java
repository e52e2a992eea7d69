/*
 * Call init before connect, because connect returns at once when init never ran or the system gave
 * no LocationManager. Each fix goes through post. post first stores the fix in IkeaLocationManager
 * and then puts the event on the bus, so a subscriber that reads that manager sees the new fix.
 */
package com.selravik.shared.store.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.selravik.shared.LibConfig;
import com.selravik.shared.location.IkeaLocationManager;
import com.selravik.shared.location.event.CurrentLocationUpdateEvent;

import timber.log.Timber;

/**
 * One location fix for its caller: init picks the provider, connect posts the last known location,
 * then the next update, as CurrentLocationUpdateEvent on the library bus.
 */
public class CurrentLocation {

    private final Context mContext;
    private LocationManager mLocationManager;
    private String mProvider;

    public CurrentLocation(Context context) {
        // The application context is kept, so this object never holds on to a short-lived
        // Activity.
        mContext = context.getApplicationContext();
    }

    public void init() {
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // GPS when it is enabled, otherwise the network provider, which is chosen without checking
        // that it is enabled.
        mProvider = mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    @SuppressLint("MissingPermission")
    public void connect() {
        if (mLocationManager == null) {
            return;
        }
        try {
            // The cached fix is posted first, so listeners get a location at once. The single
            // update may then post a second, fresher one.
            Location last = mLocationManager.getLastKnownLocation(mProvider);
            if (last != null) {
                post(last);
            }
            // The main looper makes the single update reach post on the main thread.
            mLocationManager.requestSingleUpdate(mProvider, this::post, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Timber.w(e, "No location from %s", mProvider);
        }
    }

    private void post(Location location) {
        IkeaLocationManager.getInstance().setCurrentLocation(location);
        LibConfig.getInstance().bus().post(new CurrentLocationUpdateEvent(location));
    }
}
