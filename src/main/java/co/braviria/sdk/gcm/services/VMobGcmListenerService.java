package co.braviria.sdk.gcm.services;

import android.os.Bundle;
import android.util.Log;

import co.braviria.sdk.activity.ActivityUtils;
import co.braviria.sdk.activity.model.ActivityFactory;
import co.braviria.sdk.activity.model.ActivityType;
import co.braviria.sdk.configuration.ConfigurationUtils;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * VMobGcmListenerService
 * <p/>
 * Default implementation of {@link GcmListenerService}. It overrides the
 * {@link VMobGcmListenerService#onMessageReceived(String, Bundle)} method in
 * order to log the arrival of a GCM message
 * <p/>
 * <p/>
 * <p/>
 * <b>Example AndroidManifest.xml implementation</b>.
 * <p/>
 * <pre>
 * {@code
 * <service
 *     android:name="co.braviria.sdk.gcm.services.VMobGcmListenerService"
 *     android:exported="false" >
 *     <intent-filter>
 *         <action android:name="com.google.android.c2dm.intent.RECEIVE" />
 *     </intent-filter>
 * </service>
 * }
 * </pre>
 */
public class VMobGcmListenerService extends GcmListenerService {
    // Class constants
    private static final String EXTRA_MESSAGE_ID = "mId";

    // Logger
    private static final String TAG = VMobGcmListenerService.class.getName();

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Attempt to extract the message ID
        String messageIdString = data.getString(EXTRA_MESSAGE_ID);
        // The message ID may be absent, in which case null is logged and parsing fails below.
        Log.d(TAG, "GCM message received, message ID: " + messageIdString);
        try {
            // Integer.valueOf throws NumberFormatException for null, empty or non-numeric IDs and
            // for values outside the int range. The catch below logs those and drops the message
            // without tracking it.
            int messageId = Integer.valueOf(messageIdString);
            // Log the message if activity tracking has been enabled
            if (ConfigurationUtils.isActivitiesTrackingEnabled()) {
                // Messages are only tracked when activity tracking is enabled in the
                // configuration.
                ActivityUtils.logActivity(ActivityFactory.pushMessage(messageId, ActivityType.PUSH_MESSAGE_RECEIVED));
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, String.format("GCM message ID '%s' is invalid", messageIdString), e);
        }
    }

}
