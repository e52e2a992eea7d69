package co.braviria.sdk.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import co.braviria.sdk.activity.ActivityUtils;
import co.braviria.sdk.activity.model.ActivityFactory;
import co.braviria.sdk.activity.model.ActivityType;
import co.braviria.sdk.configuration.ConfigurationUtils;

/**
 * Broadcast receiver for {@link com.google.android.gms.gcm.GoogleCloudMessaging Google Cloud Messaging} messages.
 * <p/>
 * See the <a href="https://developers.google.com/cloud-messaging/android/start">Getting Started with GCM</a> guide for
 * more details.
 *
 * @see <a href="https://console.developers.google.com">Google Developers Console</a>
 * @see <a href="https://developers.google.com/cloud-messaging/android/start">Getting Started with GCM</a>
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = GCMBroadcastReceiver.class.getName();

    /**
     * Push message ID key in GCM message extra payload.
     */
    private static final String EXTRA_MESSAGE_ID = "mId";

    /**
     * Default constructor.
     */
    public GCMBroadcastReceiver() {
        // Empty
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A message without the "mId" extra yields null here, which Integer.valueOf rejects with
        // NumberFormatException, so it is logged as invalid rather than crashing the receiver.
        String pushMessageIdString = intent.getStringExtra(EXTRA_MESSAGE_ID);
        Log.d(TAG, "GCM message received, message ID: " + pushMessageIdString);

        try {
            // Non-numeric or out-of-int-range IDs, such as "abc" or "3000000000", also land in the
            // catch below; no activity is logged for them.
            int pushMessageId = Integer.valueOf(pushMessageIdString);

            // Log push message received activity only if activities tracking is enabled.
            if (ConfigurationUtils.isActivitiesTrackingEnabled()) {
                ActivityUtils.logActivity(ActivityFactory.pushMessage(pushMessageId, ActivityType.PUSH_MESSAGE_RECEIVED));
            }
        } catch (NumberFormatException e) {
            // The raw extra is echoed in quotes so an empty string shows up as '' in the log.
            Log.w(TAG, String.format("GCM message ID '%s' is invalid", pushMessageIdString), e);
        }
    }
}
