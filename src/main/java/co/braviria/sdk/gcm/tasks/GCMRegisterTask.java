package co.braviria.sdk.gcm.tasks;

import co.braviria.sdk.VMob;
import co.braviria.sdk.common.ModernAsyncTask;
import co.braviria.sdk.configuration.ConfigurationUtils;
import co.braviria.sdk.gcm.GCMException;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * GCMRegisterTask
 * <br/><br/>
 * AsyncTask for registering an app with GCM. Upon success, the callback is
 * executed with the GCM token, otherwise with the error.
 * <p/>
 */
public class GCMRegisterTask extends ModernAsyncTask<Void, Void, GCMRegisterTask.Result> {
    // Private members
    private VMob.ResultCallback<String> mCallback;

    /**
     * @param callback invoked with the registration token or the error
     */
    public GCMRegisterTask(VMob.ResultCallback<String> callback) {
        super();
        mCallback = callback;
    }

    @Override
    protected Result doInBackground(Void... params) {
        // Prepare result
        Result result = new Result();
        // Obtain the InstanceID and attempt to get a registration token

        InstanceID instanceID = InstanceID.getInstance(VMob.getAppContext());

        try {
            // This call blocks on the network, which is why it runs in doInBackground. Only
            // IOException is turned into a failure result; any other exception escapes the task.
            result.mRegistrationToken = instanceID.getToken(
                        ConfigurationUtils.getGcmSenderId(),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE,
                        null);
        } catch (IOException e) {
            result.mException = new GCMException(e);
        }

        return result;
    }

    @Override
    protected void onCancelled(Result result) {
        // Dropping the callback means a cancelled task never reports success or failure.
        mCallback = null;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (mCallback != null) {
            // Success is decided by the absence of an exception, so a null token with no exception
            // still counts as success.
            if (result.mException == null) {
                mCallback.onSuccess(result.mRegistrationToken);
            } else {
                mCallback.onFailure(result.mException);
            }
        }
    }

    /**
     * GCMRegisterTask.Result
     * <br/>
     * Internal class used for encapsulating the result of a GCM registration
     */
    public static class Result {
        /**
         * Exactly one of the two fields is set by doInBackground.
         */
        GCMException mException;
        String mRegistrationToken;
    }

}
