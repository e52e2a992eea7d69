/*
 * Shared base for the beacon job services. It builds a Nearby Messages client limited to BLE only
 * when fine location permission is granted, and it returns null otherwise, so each caller must
 * check for null and give up.
 */
package com.selravik.kompis.survey.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.MessagesClient;
import com.google.android.gms.nearby.messages.MessagesOptions;
import com.google.android.gms.nearby.messages.NearbyPermissions;

import timber.log.Timber;

/**
 * Base beacon service.
 */
abstract class BeaconBaseService extends JobIntentService {

    @Nullable
    MessagesClient getNearbyMessageClient() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Timber.d("Get nearby message client failed due to missing permission");
            return null;
        }
        // BLE is the only Nearby permission set, which matches the BLE_ONLY strategy used when
        // subscribing.
        MessagesOptions options = new MessagesOptions.Builder()
                .setPermissions(NearbyPermissions.BLE).build();
        return Nearby.getMessagesClient(getApplicationContext(), options);
    }
}
