/*
 * Registers and unregisters the device with GCM through background tasks, and reads back the
 * stored registration token. On register, the caller's callback is wrapped so that a successful
 * token is first saved through GCMUtils and only then handed to the caller. Failures are logged
 * and forwarded. A null handler is accepted for either outcome.
 */
package co.braviria.sdk.gcm;

import android.util.Log;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.gcm.tasks.GCMRegisterTask;
import co.braviria.sdk.gcm.tasks.GCMUnregisterTask;

/**
 * GCMManager
 * <br/><br/>
 * The default implementation of {@link co.braviria.sdk.gcm.IGCMManager}. Handles
 * the registration and un-registration of Google Cloud messaging
 * <p/>
 */
public class GCMManager implements IGCMManager {

    // Private members
    private static final String TAG = GCMManager.class.getName();

    /**
     * {@inheritDoc}
     */
    @Override
    public void register(final VMob.ResultCallback<String> handler) {
        new GCMRegisterTask(new VMob.ResultCallback<String>() {

            @Override
            public void onSuccess(String registrationToken) {
                Log.d(TAG, "Successfully registered device with GCM");
                // Saving before notifying means a handler that calls getRegistrationToken inside
                // onSuccess already sees the new token.
                GCMUtils.setGcmRegistrationToken(registrationToken);
                if (handler != null) {
                    handler.onSuccess(registrationToken);
                }
            }

            @Override
            public void onFailure(VMobException ex) {
                Log.e(TAG, "Failed to register device with GCM", ex);
                if (handler != null) {
                    handler.onFailure(ex);
                }
            }

        }).execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregister(VMob.ResultCallback<Void> handler) {
        // The handler goes straight to the task; the token held in GCMUtils is not touched here.
        new GCMUnregisterTask(handler).execute();
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public String getRegistrationId() {
        // Delegating keeps the deprecated getter and its replacement returning the same stored
        // value.
        return getRegistrationToken();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRegistrationToken()
    {
        return GCMUtils.getGcmRegistrationToken();
    }
}
