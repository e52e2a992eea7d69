/*
 * Registers an Awareness location fence around each cached store when the device boots or when
 * ADD_FENCES_ACTION is broadcast. onReceive checks the action, calls goAsync and connects a new
 * GoogleApiClient. When the client connects and fine location permission is granted, onConnected
 * walks the store list from StoreCache and sends one remove-then-add fence update per valid store.
 * It then finishes the pending broadcast. Each fence is keyed by store number and fires a
 * PendingIntent aimed at StoreAwarenessService.
 */
package com.selravik.kompis.awareness;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.awareness.fence.LocationFence;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.stores.model.StoreRef;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class FencesReceiver extends BroadcastReceiver implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;

    /**
     * Keeps the broadcast alive until the client has connected or failed.
     */
    private PendingResult mPendingResult;

    public static final String ADD_FENCES_ACTION = "com.selravik.kompis.ADD_FENCES";

    /**
     * Radius passed to LocationFence.in for every store.
     */
    private static final float GEOFENCE_RADIUS = 250.0f; // in meters

    /**
     * Dwell time of 10 000 ms passed to LocationFence.in, so the fence is true only after the
     * device has stayed inside the radius that long.
     */
    private static final long DWELL_TIME_IN_MILLIS = TimeUnit.SECONDS.toMillis(10);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (validateIntent(intent)) {
            // A new client is built per broadcast, and the fences are registered only after it
            // connects; the broadcast stays pending until then.
            mPendingResult = goAsync();
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(Awareness.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        } else {
            Timber.e(new IllegalArgumentException("Wrong action"));
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without the permission no fence is requested, but the broadcast is still finished below.
        if (ContextCompat.checkSelfPermission(mGoogleApiClient.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            updateFences();
        }
        // Runs right after the update requests are sent, not after their callbacks, so the
        // broadcast ends before any result arrives; results are only logged.
        finishBroadcast();
    }

    /**
     * Accepts only a non-null intent whose action is BOOT_COMPLETED or ADD_FENCES_ACTION; anything
     * else is logged as an error and no client is built.
     */
    private boolean validateIntent(@Nullable Intent intent) {
        return intent != null
                && !TextUtils.isEmpty(intent.getAction())
                && (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")
                || intent.getAction().equals(ADD_FENCES_ACTION));
    }

    private void updateFences() {
        final StoreList storeList = StoreCache.getInstance().getStoreList();
        // A null at any level means the cache holds no stores, so no fences are touched.
        if (storeList == null
                || storeList.getStoreRefList() == null
                || storeList.getStoreRefList().getStoreRef() == null) {

            Timber.d("No stores available.");
            return;
        }

        for (final StoreRef store : storeList.getStoreRefList().getStoreRef()) {
            // A store needs a number, because it is the fence key, and both coordinates as
            // non-empty strings.
            if (store == null
                    || TextUtils.isEmpty(store.getStoreNo())
                    || store.getStoreLocation() == null
                    || TextUtils.isEmpty(store.getStoreLocation().getLat())
                    || TextUtils.isEmpty(store.getStoreLocation().getLong())) {

                //skip Invalid stores
                continue;
            }

            final AwarenessFence storeFence;
            try {
                storeFence = createNewFence(
                        store.getStoreLocation().getLat(),
                        store.getStoreLocation().getLong());

            } catch (NumberFormatException e) {
                Timber.e("Invalid store location, unable to create fence for store: %s", store);
                continue;
            }

            // The store's hashCode is the request code, so stores with different hash codes get
            // separate PendingIntents; FLAG_UPDATE_CURRENT reuses a matching one.
            final PendingIntent pendingIntent = createRequestPendingIntent(mGoogleApiClient, store.hashCode());

            // Removing and adding the same key in one request means a repeated run for a store
            // leaves a single fence under its number, built from the current coordinates.
            Awareness.FenceApi.updateFences(
                    mGoogleApiClient,
                    new FenceUpdateRequest.Builder()
                            .removeFence(store.getStoreNo())
                            .addFence(store.getStoreNo(), storeFence, pendingIntent)
                            .build())

                    .setResultCallback(new ResultCallbacks<Status>() {
                        @Override
                        public void onSuccess(@NonNull Status status) {
                            Timber.d("Added fence for %s (%s)", store.getStoreName(), store.getStoreNo());
                        }

                        @Override
                        public void onFailure(@NonNull Status status) {
                            Timber.w("Failed to add fence for %s (%s), status: %s", store.getStoreName(), store.getStoreNo(), status);
                        }
                    });
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        Timber.d("Google API suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Timber.d("Google API failed");
        finishBroadcast();
    }

    /**
     * Clearing the field makes a second call do nothing, so finish is called at most once per
     * broadcast.
     */
    private void finishBroadcast() {
        if (mPendingResult != null) {
            mPendingResult.finish();
            mPendingResult = null;
        }
    }

    private PendingIntent createRequestPendingIntent(@NonNull GoogleApiClient googleApiClient, int requestCode) {
        // The intent carries no extras and only names the target service.
        final Intent intent = new Intent(mGoogleApiClient.getContext(), StoreAwarenessService.class);
        return PendingIntent.getService(googleApiClient.getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @NonNull
    private AwarenessFence createNewFence(@NonNull String lat, @NonNull String lang) throws NumberFormatException {
        // An or over a single fence behaves as that fence alone; the first string is read as
        // latitude and the second as longitude.
        return AwarenessFence.or(LocationFence.in(Double.valueOf(lat),
                Double.valueOf(lang), GEOFENCE_RADIUS, DWELL_TIME_IN_MILLIS));
    }
}
