/*
 * IntentService that unpacks geofencing events from incoming intents, logs errors and transitions,
 * and forwards enter or exit transitions to GeofenceService. onHandleIntent runs on the service's
 * worker thread and takes the request id of the first triggering geofence. getTransitionString
 * only builds a log label, while notifyStoreInOut passes on the raw transition constant and the
 * id. Any other transition type is logged as invalid and dropped.
 */
package com.selravik.shared.geofence;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.selravik.baseNetwork.util.L;
import com.selravik.shared.R;

import java.util.List;

public class GeofenceEventReceiver extends IntentService{

	private Context context;
	public GeofenceEventReceiver() {
		super("GeofenceEventReceiver");
		
	}

	/*
	 * Handles incoming geofence transition intents
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Set on each call so the invalid-transition branch can resolve its string resource
		// through it.
		context = this;
		GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
		// A null event skips all handling without logging.
		if (geofencingEvent != null) {
			if (geofencingEvent.hasError()) {
				int errorCode = geofencingEvent.getErrorCode();
				// Log the error
				L.D(this, "ReceiveTransitionsIntentService  errorMessage  "
						+ errorCode);
			} else {
				// Get the type of transition (entry or exit)
				int transitionType = geofencingEvent.getGeofenceTransition();
				L.D(this, "ReceiveTransitionsIntentService  transition "
						+ transitionType);
				
				// Test that the reported transition was of interest.
				if ((transitionType == Geofence.GEOFENCE_TRANSITION_ENTER)
						|| (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT)) {
					// Report the store entry or exit
					List<Geofence> geofences = geofencingEvent.getTriggeringGeofences();

					// Only the first geofence's id is reported; a null or empty list leaves an
					// empty string, which is still forwarded.
					String ids = "";
					if (geofences != null && !geofences.isEmpty()) {
						ids = geofences.get(0).getRequestId();
					}
					String transitionType_1 = getTransitionString(transitionType, this);
					L.D(this, "ReceiveTransitionsIntentService  sendNotification ids "
							+ ids);
					L.D(this, "ReceiveTransitionsIntentService  sendNotification transitionType "
							+ transitionType_1);

					notifyStoreInOut(transitionType, ids, this);

				} // An invalid transition was reported
				else {
					// Formats the invalid-type message resource with the transition constant and
					// an empty second argument.
					Log.e("Geofence Detection",
							context.getString(
									R.string.geofence_transition_invalid_type,
									transitionType, ""));
					return;
				}
			}
		}
	}
	
	/**
	 * Enter gives "Entered", exit gives "Exited", and any other value keeps "Unknown transition".
	 */
	private String getTransitionString(int transitionType, Context ctx) {
		
		String transactionString = "Unknown transition";

		switch (transitionType) {

		case Geofence.GEOFENCE_TRANSITION_ENTER:

			transactionString = "Entered";

			break;

		case Geofence.GEOFENCE_TRANSITION_EXIT:

			transactionString = "Exited";

			break;

		default:

			break;
		}

		return transactionString;
	}
	
	/**
	 * Delegates with the raw transition constant and store id, using this service as the context.
	 */
	private void notifyStoreInOut(int tansitionType, String storeID,
			Context context) {
		GeofenceService.i(context).notifyStoreInOut(tansitionType,
				storeID);
	}
	
}
