package co.braviria.sdk.gcm;

import android.text.format.DateUtils;
import android.util.Log;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.crossreference.CrossReferencesManager;
import co.braviria.sdk.crossreference.model.CrossReference;
import co.braviria.sdk.util.SharedPreferencesUtils;

/**
 * GCMUtils
 * <br/><br/>
 * <p/>
 */
public class GCMUtils {
    // Class constants
    private static final long GCM_CROSS_REFERENCE_MAX_UPDATE_TIME = DateUtils.WEEK_IN_MILLIS * 4;

    private static final String TAG = GCMUtils.class.getName();

    // Private members
    private static String    sGcmRegistrationToken;

    // Flag indicating whether a GCM Cross Reference has been created for this device
    // token. It is toggled to true after the Cross Reference has been created.
    // It is toggled to false when the GCM Registration Token has to be fetched again,
    // to indicate that a new GCM cross reference should be created.
    private static boolean   sGcmCrossReferenceUpdated;

    // Holds the last timestamp when sGcmCrossReferenceUpdated has been updated
    private static long      sGcmCrossReferenceLastUpdateTime;

    // static initialization block, used to load default values
    static {
        // Loaded once when the class is first used, so every read after that comes from memory,
        // not from preferences. Missing values default to false and 0, which
        // isGcmCrossReferenceUpdated treats as expired.
        sGcmRegistrationToken = SharedPreferencesUtils
                .getString(SharedPreferencesUtils.Key.GCM_REGISTRATION_TOKEN);
        sGcmCrossReferenceUpdated = SharedPreferencesUtils.getBoolean(
                SharedPreferencesUtils.Key.GCM_CROSS_REFERENCE_UPDATED,
                false);
        sGcmCrossReferenceLastUpdateTime = SharedPreferencesUtils.getLong(
                SharedPreferencesUtils.Key.GCM_CROSS_REFERENCE_LAST_UPDATE_TIME,
                0);
    }

    /**
     * Registers the app to GCM and creates or Updates Corresponding Cross
     * Reference to the VMob backend
     *
     * @param callback - callback to be notified about the result
     */
    public static void registerGcmAndLinkToVMob(final VMob.ResultCallback<Void> callback) {
        // Runs two steps in order: get a token, then link it to the backend. The cross reference
        // is built from the token stored by GCMManager.register, so it must not start before
        // registration succeeds.
        VMob.getInstance().getGCMManager().register(
                new VMob.ResultCallback<String>() {

                    @Override
                    public void onSuccess(String data) {
                        // On successful Callback, attempt to create the GCM Cross Reference.
                        GCMUtils.createGcmCrossReference(true, new VMob.ResultCallback<Void>() {

                            @Override
                            public void onSuccess(Void data) {
                                Log.d(TAG, "Successfully created GCM cross reference.");
                                // Marking as updated also stamps the current time, which starts
                                // the four-week validity window.
                                GCMUtils.setGcmCrossReferenceUpdated(true);

                                if (callback != null) {
                                    callback.onSuccess(data);
                                }
                            }

                            @Override
                            public void onFailure(VMobException ex) {
                                // On failure the flag is left as it was, so a caller checking
                                // isGcmCrossReferenceUpdated can retry.
                                Log.d(TAG, "Error while creating GCM cross reference.", ex);
                                if (callback != null) {
                                    callback.onFailure(ex);
                                }
                            }

                        });
                    }

                    @Override
                    public void onFailure(VMobException ex) {
                        if (callback != null) {
                            callback.onFailure(ex);
                        }
                    }
                });
    }

    /**
     * Creates a GCM cross reference with the token, in the VMob backend and optionally
     * executes resultCallback on completion.
     *
     * @param legacy
     *            indicates whether the request can be sent before init
     * @param callback
     *            invoked once the request is completed
     */
    public static void createGcmCrossReference(final boolean legacy,
            final VMob.ResultCallback<Void> callback) {
        // Uses the stored token, which may still be null if no registration has succeeded yet.
        CrossReferencesManager.createCrossReference(sGcmRegistrationToken, CrossReference.Type.GCM, legacy,
                callback);
    }

    /**
     * @param token
     *            the new registration token
     */
    public static void setGcmRegistrationToken(String token) {
        // Memory and preferences are updated together so the value survives a process restart
        // through the static block.
        sGcmRegistrationToken = token;
        SharedPreferencesUtils.write(SharedPreferencesUtils.Key.GCM_REGISTRATION_TOKEN, token);
    }

    /**
     * @return the sGcmRegistrationToken
     */
    public static String getGcmRegistrationToken() {
        return sGcmRegistrationToken;
    }

    /**
     * @return the sGcmCrossReferenceUpdated
     */
    public static boolean isGcmCrossReferenceUpdated() {
        // Verify that the last update time is still valid
        long timeSinceLastUpdate = System.currentTimeMillis() - sGcmCrossReferenceLastUpdateTime;
        // The flag only counts for four weeks after it was set, e.g. set 29 days ago gives false.
        // A negative elapsed time, from the clock being moved back, also gives false, so the link
        // gets renewed.
        if (sGcmCrossReferenceUpdated
                && timeSinceLastUpdate < GCM_CROSS_REFERENCE_MAX_UPDATE_TIME
                && timeSinceLastUpdate >= 0) {
            return true;
        }
        return false;
    }

    /**
     * @param gcmCrossReferenceUpdated
     *            the sGcmCrossReferenceUpdated to set
     */
    public static void setGcmCrossReferenceUpdated(boolean gcmCrossReferenceUpdated) {
        sGcmCrossReferenceUpdated = gcmCrossReferenceUpdated;
        SharedPreferencesUtils.write(SharedPreferencesUtils.Key.GCM_CROSS_REFERENCE_UPDATED,
                gcmCrossReferenceUpdated);

        // Record the current time as the last update time when the cross reference has been updated
        if (sGcmCrossReferenceUpdated) {
            // The time is only recorded when setting true; clearing the flag keeps the old
            // timestamp, which the flag check makes irrelevant.
            sGcmCrossReferenceLastUpdateTime = System.currentTimeMillis();
            SharedPreferencesUtils.write(
                    SharedPreferencesUtils.Key.GCM_CROSS_REFERENCE_LAST_UPDATE_TIME,
                    sGcmCrossReferenceLastUpdateTime);
        }
    }

}
