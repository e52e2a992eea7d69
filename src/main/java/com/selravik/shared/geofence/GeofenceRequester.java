package com.selravik.shared.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds geofences through a GoogleApiClient, routing transitions to GeofenceEventReceiver. It
 * reports 0 on success and -1 on failure, clearing the callback after it is used once.
 */
public class GeofenceRequester implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private final Context mCtx;
	private PendingIntent mGeofencePendingIntent;
	private ArrayList<Geofence> mCurrentGeofences;
	private GoogleApiClient googleApiClient;
	private boolean mInProgress;
	private ServiceCallback<Integer> mCallback;
	
	public GeofenceRequester(Context ctx) { 
		mCtx = ctx;
		mGeofencePendingIntent = null;
		googleApiClient = null;
		mInProgress = false;
	}

	public void setInProgressFlag(boolean flag) {
		mInProgress = flag;
	}

	public boolean getInProgressFlag() {
		return mInProgress;
	}

	public PendingIntent getRequestPendingIntent() {
		return createRequestPendingIntent();
	}

	/**
	 * The list is copied into an ArrayList. The geofences and callback are stored only when no
	 * request is in progress; a refused call reports -1 to its own callback.
	 */
	public void addGeofences(List<Geofence> currentGeofences, ServiceCallback<Integer> callback) throws UnsupportedOperationException {
		//Call for connect
		if(!mInProgress) {
			//Save geofences
			mCurrentGeofences = currentGeofences == null ? null : new ArrayList<Geofence>(currentGeofences);
			mCallback = callback;
			// Set before connecting so a second call made during the connection is refused.
			mInProgress = true;
			requestConnection();	
		}
		else {
			if(callback != null) {
				callback.callbackDone(-1,null,null);
			}
		}
	}
	
	/**
	 * Connection errors are printed and swallowed; mInProgress then stays true.
	 */
	private void requestConnection(){
		try {
			if(getLocationClient() != null) {
				getLocationClient().connect();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private GoogleApiClient getLocationClient(){
		if(googleApiClient == null)	{
			googleApiClient = new GoogleApiClient.Builder(mCtx)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		}
		return googleApiClient;
	}
	
	/**
	 * Clears the busy flag so later adds can run.
	 */
	private void requestDisconnection() {
		mInProgress = false;
		getLocationClient().disconnect();
	}
	
	/*
	 * Create a PendingIntent that triggers an IntentService in your app
	 * when a geofence transition occurs.
	 */
	private PendingIntent createRequestPendingIntent() {

		PendingIntent intent;
		if (null != mGeofencePendingIntent) {
			// Return the existing intent
			intent = mGeofencePendingIntent;
		} else {

			// If no PendingIntent exists, create it
			Intent intentReceiver = new Intent(mCtx,GeofenceEventReceiver.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one system PendingIntent for this
			// component across calls.
			intent = PendingIntent.getService(mCtx, 0, intentReceiver,PendingIntent.FLAG_UPDATE_CURRENT);
		}

		return intent;
	}

	private GeofencingRequest getAddGeofencingRequest() {
		GeofencingRequest.Builder bld = new GeofencingRequest.Builder();
		//Trigger an entry transition if the device is already inside a geofence
		bld.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
		bld.addGeofences(mCurrentGeofences);
		return bld.build();
	}

	@Override
	public void onConnected(Bundle arg0) {
		// Cached after the first connection; later calls return the same object.
		mGeofencePendingIntent = createRequestPendingIntent();
		// The try block is the body of this if, so nothing runs when either value is null.
		if(googleApiClient != null && mGeofencePendingIntent != null)
		try {
			//Google api client connected. Register the handler for the result of the request
			PendingResult<Status> reqPenResult = LocationServices.GeofencingApi.addGeofences(googleApiClient, getAddGeofencingRequest(),mGeofencePendingIntent);
		
			//Sets the result handler for the request.
			reqPenResult.setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
					if (status.isSuccess()) {
						L.D("geofnce add");
						//Disconnect as add successfully completed
						if(mCallback != null){					
							mCallback.callbackDone(0, null, null);
							mCallback = null;
						}					
						// Disconnecting clears mInProgress so later adds can run.
						requestDisconnection();
					}
					else {
						if(mCallback != null){					
							mCallback.callbackDone(-1, null, null);
							mCallback = null;
						}
						L.E("Registering geofence failed: " + status.getStatusMessage() + " : " + status.getStatusCode());	
						requestDisconnection();
					}
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
			if(mCallback != null){
				mCallback.callbackDone(-1, null, null);
				mCallback = null;
			}
			requestDisconnection();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		// If adding the geofences failed
		mInProgress = false;
		if(mCallback != null) {
			mCallback.callbackDone(-1, null,null);
			mCallback = null;
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		try{
			L.E("Connecting to GoogleApiClient suspended.");
			mInProgress = false;
			if(mCallback != null) {
				mCallback.callbackDone(-1, null,null);
				mCallback = null;
			}
			Log.d("Geofence Detection", "Client disconnected");
			// The client is discarded so the next request builds a new one.
			if(googleApiClient!=null && googleApiClient.isConnected())	{
				googleApiClient.disconnect();
			}
			googleApiClient = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
