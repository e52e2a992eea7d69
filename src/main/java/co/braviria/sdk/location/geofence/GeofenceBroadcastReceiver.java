package co.braviria.sdk.location.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import co.braviria.sdk.location.geofence.model.GeofenceEvent;
import co.braviria.sdk.location.geofence.model.VMobGeofence;

import java.util.ArrayList;

/**
 * When the geofence enter or exit event occurs
 * this receiver will receive an broadcast message.
 * It needs to be registered in the AndroidManifest in order to receive geofence events.
 * <p/>
 * In your implementation of {@link #onGeofenceEvent(android.content.Context,
 * co.braviria.sdk.location.geofence.model.GeofenceEvent, java.util.ArrayList)}
 * you will be provided with geofence event, and arrayList of geofences that
 * the user just entered or exited.
 * <p/>
 * Order of events has undefined behaviour so enter event for several geofences may arrive
 * before exits to previous geofences are registered.
 * <p/>
 * If broadcast receiver is registered to several intent-filter actions/categories,
 * an duplicate broadcast might arrive.
 */
public abstract class GeofenceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = GeofenceBroadcastReceiver.class.getName();

    /**
     * Final so subclasses only receive the decoded event and geofence list; an event extra that
     * cannot be cast to GeofenceEvent makes the broadcast be dropped with a warning.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        GeofenceEvent event;

        try {
            // A missing extra gives null, which casts without error, so onGeofenceEvent can still
            // receive a null event.
            event = (GeofenceEvent) intent.getSerializableExtra(EXTRA_GEOFENCE_EVENT);
        } catch (Exception e) {
            Log.w(TAG, "Unknown geofence event received, so ignoring it...");
            return;
        }

        // This extra is read outside the try block: if it is absent, the loop below throws a
        // NullPointerException, and a non-VMobGeofence element throws ClassCastException.
        ArrayList<Parcelable> geofenceParcelables = intent.getParcelableArrayListExtra(EXTRA_GEOFENCES_LIST);
        ArrayList<VMobGeofence> geofences = new ArrayList<>();
        for (Parcelable parcelable : geofenceParcelables) {
            geofences.add((VMobGeofence) parcelable);
        }

        // Because of duplicate or out-of-order delivery, implementations should tolerate repeated
        // and interleaved enter and exit calls.
        onGeofenceEvent(context, event, geofences);
    }

    /**
     * Called when geofence event (enter/exit) occurs.
     *
     * @param context
     * @param event      Entry or exit event.
     * @param geofences  List of geofences that user has just entered or exited.
     */
    public abstract void onGeofenceEvent(Context context, GeofenceEvent event, ArrayList<VMobGeofence> geofences);

    /**
     * Extra containing the geofence event.
     */
    public static final String EXTRA_GEOFENCE_EVENT = "geofence_event";

    /**
     * Extra containing the geofences list of geofences that are associated with that event.
     */
    public static final String EXTRA_GEOFENCES_LIST = "geofences_list";

    /**
     * Action associated with the geofence broadcast event.
     */
    public static final String ACTION_ALL = "co.braviria.sdk.location.geofence.ACTION_ALL";

    /**
     * Category associated with the geofence broadcast event.
     */
    public static final String CATEGORY_GEOFENCE = "co.braviria.sdk.location.geofence.CATEGORY_GEOFENCE";
}
