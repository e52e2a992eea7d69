package co.braviria.sdk.location.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import co.braviria.sdk.location.beacon.model.BeaconEvent;
import co.braviria.sdk.location.beacon.model.VMobBeacon;

import java.util.ArrayList;

/**
 * Receives notifications about beacons events
 * <p/>
 * To receive beacon notifications the app must declare an {@code <intent-filter>} in the {@code <receiver>} element of the
 * AndroidManifest.
 * <p/>
 * <b>Example AndroidManifest.xml implementation</b>.
 * <p/>
 * <pre>
 * {@code
 * <receiver android:name=".MyBeaconBroadcastReceiver" >
 *     <intent-filter>
 *         <action android:name="co.braviria.sdk.location.beacon.ACTION_ALL" />
 *         <category android:name="co.braviria.sdk.location.beacon.CATEGORY_BEACON" />
 *     </intent-filter>
 * </receiver>
 * }
 * </pre>
 */
public abstract class BeaconBroadcastReceiver extends BroadcastReceiver {


    /**
     * An action to filter all available beacon intents when registering a sub-class of {@link BeaconBroadcastReceiver}
     * to be used for implementations of the manifest declaration
     */
    public static final String ACTION_ALL = "co.braviria.sdk.location.beacon.ACTION_ALL";

    /**
     * A category to filter the beacon intents when registering a sub-class of {@link BeaconBroadcastReceiver} to be
     * used for implementations of the manifest declaration
     */
    public static final String CATEGORY_BEACON = "co.braviria.sdk.location.beacon.CATEGORY_BEACON";

    /**
     * Key for the {@code extra} in the received {@link Intent} which contains the {@link BeaconEvent} delivered in this
     * notification
     */
    public static final String EXTRA_BEACON_EVENT = "beacon_event";
    /**
     * Key for the {@code extra-value} in the received {@link Intent} which contains the list of {@link VMobBeacon}s
     * included in the delivered notification
     */
    public static final String EXTRA_BEACONS_LIST = "beacons_list";

    /**
     * Process the intent containing the beacon event
     *
     * @see BeaconBroadcastReceiver#onReceive(Context, Intent)
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        //Process the result
        BeaconEvent event = (BeaconEvent) intent.getSerializableExtra(EXTRA_BEACON_EVENT);
        // A missing beacons extra makes this null, and the loop below then throws a
        // NullPointerException. The event extra can also be null, and that null is passed on to
        // onBeaconEvent as is.
        ArrayList<Parcelable> beaconParcelables = intent.getParcelableArrayListExtra(EXTRA_BEACONS_LIST);
        ArrayList<VMobBeacon> beacons = new ArrayList<>();
        // Each element is cast to VMobBeacon, so any other Parcelable in the list throws
        // ClassCastException. Copying into a typed list gives subclasses a list of VMobBeacon
        // rather than raw Parcelables.
        for (Parcelable parcelable : beaconParcelables) {
            beacons.add((VMobBeacon) parcelable);
        }
        // onReceive is final, so subclasses handle events only through this method, and the extras
        // are always decoded the same way.
        onBeaconEvent(context, event, beacons);
    }

    /**
     * Notification of an event which triggered the delivery of an intent to this receiver
     *
     * @param context the Context in which the receiver is running
     * @param event   the {@link BeaconEvent} that triggered this notification
     * @param beacons the list of beacons involved in this notification
     */
    public abstract void onBeaconEvent(Context context, BeaconEvent event, ArrayList<VMobBeacon> beacons);
}
