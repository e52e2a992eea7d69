/*
 * Deletes the app's instance ID token for the configured GCM sender in the background, then
 * reports the outcome through the callback on the main thread. doInBackground returns either null
 * or a GCMException wrapping the IOException. onPostExecute maps that to onSuccess(null) or
 * onFailure.
 */
package co.braviria.sdk.gcm.tasks;

import co.braviria.sdk.VMob;
import co.braviria.sdk.common.ModernAsyncTask;
import co.braviria.sdk.configuration.ConfigurationUtils;
import co.braviria.sdk.gcm.GCMException;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMUnregisterTask extends ModernAsyncTask<String, Void, GCMException> {
    private VMob.ResultCallback<Void> mCallback;

    /**
     * @param handler invoked once the un-registration is completed
     */
    public GCMUnregisterTask(VMob.ResultCallback<Void> handler) {
        super();
        mCallback = handler;
    }

    /**
     * The params are never read; GCMManager starts the task with no arguments.
     */
    @Override
    protected GCMException doInBackground(String... params) {
        InstanceID instanceID = InstanceID.getInstance(VMob.getAppContext());

        try {
            instanceID.deleteToken(
                    ConfigurationUtils.getGcmSenderId(),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            // A null result is the success signal, because the result type carries only an error.
            return null;
        } catch (IOException e) {
            return new GCMException(e);
        }
    }

    @Override
    protected void onCancelled(GCMException result) {
        // Dropping the callback on cancel means neither onSuccess nor onFailure is called.
        mCallback = null;
    }

    @Override
    protected void onPostExecute(GCMException exception) {
        if (mCallback != null) {
            if (exception == null) {
                mCallback.onSuccess(null);
            } else {
                mCallback.onFailure(exception);
            }
        }
        // Releasing the callback after delivery stops the task from holding the caller's listener
        // any longer.
        mCallback = null;
    }

}
