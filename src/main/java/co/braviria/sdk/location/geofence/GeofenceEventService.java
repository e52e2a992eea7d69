package co.braviria.sdk.location.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import co.braviria.sdk.VMob;
import co.braviria.sdk.activity.ActivityUtils;
import co.braviria.sdk.activity.model.ActivityFactory;
import co.braviria.sdk.location.geofence.model.GeofenceEvent;
import co.braviria.sdk.location.geofence.model.VMobGeofence;
import co.braviria.sdk.util.BroadcastUtils;
import co.braviria.sdk.util.SharedPreferencesUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * This service is started every time geofence event occurs.
 * It makes sure to perform an location checkin into geofence which the event occurred,
 * and to send an broadcast event about the event.
 *
 */
public class GeofenceEventService extends IntentService {
    private static final String TAG = GeofenceEventService.class.getName();

    private static Gson sGson = new GsonBuilder().create();

    public GeofenceEventService() {
        super(GeofenceEventService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Events that arrive before the SDK is initialized are dropped, not queued, because
        // check-ins cannot be logged yet.
        if (!VMob.isInitialized()) {
            return;
        }

        Log.d(TAG, "Handling geofence event...");

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (geofencingEvent.hasError()) {
            Log.e(TAG, "Skipping geofence event because it has an error, error code: " + geofencingEvent.getErrorCode());
            return;
        }

        GeofenceEvent geofenceEvent;
        // Only enter and exit are mapped; dwell or any other transition is logged and skipped.
        int transition = geofencingEvent.getGeofenceTransition();
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            geofenceEvent = GeofenceEvent.ENTRY;
        } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            geofenceEvent = GeofenceEvent.EXIT;
        } else {
            Log.e(TAG, "Skipping geofence event because the transition is invalid: " + transition);
            return;
        }

        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        Log.d(TAG, "Triggering geofences, list size: " + triggeringGeofences.size());

        //Loop through all the relevant geofences
        ArrayList<VMobGeofence> vMobGeofences = new ArrayList<>(triggeringGeofences.size());
        // Each request id is the VMobGeofence id that GeofenceService stores in SharedPreferences,
        // so the lookup depends on that stored copy.
        for (Geofence geofence : triggeringGeofences) {
            //Read the geofence from the persistent storage, by using the geofence id
            String geofenceJSON = SharedPreferencesUtils.getGeofence(geofence.getRequestId());
            // If the stored entry was cleared by a newer sync, the JSON is missing and the result
            // may be null, in which case that geofence is skipped.
            VMobGeofence vMobGeofence = sGson.fromJson(geofenceJSON, VMobGeofence.class);
            if (vMobGeofence == null) {
                Log.e(TAG, "Skipping geofence because it is not in storage: " + geofence.getRequestId());
                continue;
            }
            vMobGeofences.add(vMobGeofence);
            // The geofence is added to the broadcast list before the check-in is logged, so the
            // broadcast includes every triggering geofence.
            Log.d(TAG, "Performing location check-in into geofence: " + vMobGeofence.toString());
            //Perform the location checkin into the specific geofence
            ActivityUtils.logActivity(ActivityFactory.geofenceActivity(geofenceEvent, vMobGeofence.getId()));
        }

        //Send the broadcast message with all the relevant geofences
        BroadcastUtils.sendGeofenceBroadcastMessage(this, geofenceEvent, vMobGeofences);
    }
}
