/*
 * Robolectric shadow that answers every Play services availability check with success, whatever
 * the context.
 */
package com.selravik.kompis;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's device has no Play services; here, as on the devices the app is made for, it has
 * them (visual search and the store survey's beacons need them).
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServicesPresent {

    @Implementation
    protected int isGooglePlayServicesAvailable(final Context context) {
        // SUCCESS is the result that callers test for before using Play services.
        return ConnectionResult.SUCCESS;
    }
}
