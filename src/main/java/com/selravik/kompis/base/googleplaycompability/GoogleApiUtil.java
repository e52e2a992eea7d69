/*
 * Gates use of Google Play services: a client builder is handed out only when the availability
 * check reports success, and callers get null otherwise.
 */
package com.selravik.kompis.base.googleplaycompability;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * GooglePlay compatibility helper class
 */
public class GoogleApiUtil {

    private GoogleApiUtil() {
    }

    /**
     * Returns an unbuilt builder, so callers add their APIs and build it themselves, and they must
     * null-check the result.
     */
    public static GoogleApiClient.Builder getGoogleApiClient(Context context) {
        if (isGooglePlayAvailable(context)) {
            return new GoogleApiClient.Builder(context);
        }
        return null;
    }

    public static boolean isGooglePlayAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        return googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
