package co.braviria.sdk.gcm.services;

import android.util.Log;

import co.braviria.sdk.gcm.GCMUtils;

import com.google.android.gms.iid.InstanceIDListenerService;

public class VMobInstanceIDListenerService extends InstanceIDListenerService {
    private static String TAG = VMobInstanceIDListenerService.class.getName();

    /**
     * Handles a refresh of the GCM registration token: the GCM cross reference is
     * invalidated, then a new registration token is obtained and the VMob backend is
     * notified of it.
     */
    @Override
    public void onTokenRefresh() {
        // The flag is cleared first so that, if re-registration fails, the old link reads as
        // outdated rather than current.
        Log.d(TAG, "GCM registration token has expired.");

        // Invalidate cross reference as GCM token is expired
        GCMUtils.setGcmCrossReferenceUpdated(false);

        // Register and create a link to VMob
        GCMUtils.registerGcmAndLinkToVMob(null);
    }

}
