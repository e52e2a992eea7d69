/*
 * Publishes the device location as one process-wide LiveData. When observers become active,
 * initialize checks the location permission, pushes the last known fix once and subscribes to
 * fused location updates. When they become inactive, the subscription is removed and the started
 * flag is cleared, so the next activation subscribes again. Every fix, or null when permission is
 * missing, goes through onLocationChanged, which stores it in the location manager before posting
 * it to observers.
 */
package com.selravik.kompis.base.location;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.selravik.kompis.base.util.PermissionUtil;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public final class LocationLiveData extends LiveData<Location> {

    /**
     * Updates are requested every 15000 ms at balanced power accuracy, but fixes produced for
     * other clients may be delivered as often as every 5000 ms.
     */
    private static final long DEFAULT_MIN_TIME_BW_UPDATES = TimeUnit.SECONDS.toMillis(15L);
    private static final long DEFAULT_FASTEST_TIME_BW_UPDATES = TimeUnit.SECONDS.toMillis(5L);

    @SuppressLint("StaticFieldLeak")
    private static LocationLiveData sInstance;
    private final LocationCallback mLocationCallback;
    private final FusedLocationProviderClient mFusedLocationClient;
    private final LocationRequest mLocationRequest;
    private final Context mContext;
    /**
     * Prevents a second subscription while active; only onInactive resets it.
     */
    private boolean mIsInitialized;

    private LocationLiveData(@NonNull final Context context) {
        mContext = context;

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(DEFAULT_MIN_TIME_BW_UPDATES);
        mLocationRequest.setFastestInterval(DEFAULT_FASTEST_TIME_BW_UPDATES);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(final LocationResult locationResult) {
                super.onLocationResult(locationResult);
                onLocationChanged(locationResult.getLastLocation());
            }
        };
    }

    /**
     * There should be only one instance to focus on one case. Also, there should be no leak
     * because of applicationContext.
     *
     * @return the shared instance of {@link LocationLiveData}
     */
    public static synchronized LocationLiveData getInstance(@NonNull final Context context) {
        if (sInstance == null) {
            // Only the application context is kept, since the instance lives for the rest of the
            // process.
            sInstance = new LocationLiveData(context.getApplicationContext());
        }
        return sInstance;
    }

    public void initialize() {
        if (PermissionUtil.checkLocationPermission(mContext)) {
            if (!mIsInitialized) {
                Timber.d("Start sending LiveData<Location>");
                // The last known fix is read once and may be null when the device has none, which
                // posts null to observers; the singleton reference here is the same object as
                // this.
                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(sInstance::onLocationChanged);
                // With a null looper the client delivers callbacks on the looper of the calling
                // thread.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback,
                        null);
                mIsInitialized = true;
            }
        } else {
            Timber.d("No permission to send Location data!");
            // The started flag stays false on this path, so a later activation after permission is
            // granted still subscribes; observers receive null meanwhile.
            onLocationChanged(null);
        }
    }

    @VisibleForTesting
    public void setLocation(@Nullable final Location location) {
        // postValue may be called from any thread; if several posts happen before the main thread
        // dispatches, observers see only the last one.
        postValue(location);
    }

    @Override
    protected void onActive() {
        super.onActive();
        initialize();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        mIsInitialized = false;
        Timber.d("Stopped sending LiveData<Location>");
    }

    private void onLocationChanged(@Nullable final Location location) {
        IkeaLocationManager.getInstance().setCurrentLocation(location);
        postValue(location);
    }
}
