/*
 * Removes registered geofences through a GoogleApiClient, either by a list of request ids or by
 * the PendingIntent they were registered with. A remove call records the request type and target,
 * then connects; onConnected runs continueRemoveGeofences, which issues the removal matching
 * mRequestType. Only the id-list path reports its result through the stored ServiceCallback, while
 * connection failure or suspension reports -1. The client is built lazily and reused. mInProgress
 * blocks new requests, but within this class it is set to true only through setInProgressFlag.
 */
package com.selravik.shared.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.selravik.baseNetwork.util.ServiceCallback;

import java.util.List;

public class GeofenceRemover implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private final Context mContext;	
	private PendingIntent mCurrentIntent;
	private List<String> mCurrentGeofenceIds;
	private GoogleApiClient googleApiClient;
	private boolean mInProgress;
	private GeofenceUtils.REMOVE_TYPE mRequestType;
	/**
	 * Callback of the current id-list request; it is nulled after each report so it fires at most
	 * once.
	 */
	private ServiceCallback<Integer> mCallback;
	public GeofenceRemover(Context context) {
		mContext = context;
		mCurrentGeofenceIds = null;
		googleApiClient = null;
		mInProgress = false;
	}

	public void setInProgressFlag(boolean flag) {
		mInProgress = flag;
	}
	public boolean getInProgressFlag() {
		return mInProgress;
	}
	
	public void removeGeofencesById(List<String> geofenceIds, ServiceCallback<Integer> mRemoveServiceCallback) {
		// A null or empty id list reports -1 straight to the given callback, and no connection is
		// made.
		if ((geofenceIds == null) || (geofenceIds.isEmpty())) {
			mCallback = mRemoveServiceCallback;
			if (mCallback != null) {
				mCallback.callbackDone(-1, null,null);
				mCallback = null;
			}
			return;
		}

		// When mInProgress is set, the call returns without connecting. Any callback still stored
		// from an earlier request receives -1 and is cleared, and the new callback is not stored.
		if(mInProgress){
			if(mCallback != null){
				mCallback.callbackDone(-1, null,null);
				mCallback = null;
			}
			return;
		}
		mRequestType = GeofenceUtils.REMOVE_TYPE.LIST;
		mCurrentGeofenceIds = geofenceIds;
		mCallback = mRemoveServiceCallback;
		requestConnection();
	}

	/**
	 * Removal by intent stores no callback, so its outcome is not reported to the caller.
	 */
	public void removeGeofencesByIntent(PendingIntent requestIntent) {
		if(mInProgress){
			if(mCallback != null){
				mCallback.callbackDone(-1, null,null);
				mCallback = null;
			}
			return;
		}
		mRequestType = GeofenceUtils.REMOVE_TYPE.INTENT;
		mCurrentIntent = requestIntent;
		requestConnection();
	}

	/**
	 * Runs only after connection; the result of a removal by id list is reported through the callback.
	 */
	private void continueRemoveGeofences() {
		switch (mRequestType) {
		case INTENT:
			if(googleApiClient!=null){
				LocationServices.GeofencingApi.removeGeofences(googleApiClient,
						mCurrentIntent);
			}
			break;
		case LIST:
			if(googleApiClient!=null){
				LocationServices.GeofencingApi.removeGeofences(googleApiClient,
						mCurrentGeofenceIds).setResultCallback(new ResultCallback<Status>() {
					@Override
					public void onResult(Status status) {
						if (mCallback != null) {
							// On success the status code is forwarded; on failure -1 is sent
							// instead.
							mCallback.callbackDone(status.isSuccess() ? status.getStatusCode() : -1, null,null);
							mCallback = null;
						}
					}
				});
			}
			break;
		}
	}

	

	private void requestConnection() {
		getLocationClient().connect();
	}

	private GoogleApiClient getLocationClient() {
		// Built once and reused for later requests until onConnectionSuspended drops it.
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(mContext)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		}
		return googleApiClient;
	}

	private void requestDisconnection() {
		mInProgress = false;
		getLocationClient().disconnect();
		// For removal by intent, the PendingIntent itself is also cancelled so it can no longer
		// fire.
		if (mRequestType == GeofenceUtils.REMOVE_TYPE.INTENT) {
			mCurrentIntent.cancel();
		}
	}

	@Override
	public void onConnected(Bundle dataBundle) {
		Log.d("Geofence Detection", "Client connected");
		continueRemoveGeofences();
	}

	@Override
	public void onConnectionSuspended(int i) {
		mInProgress = false;
		Log.d("Geofence Detection", "Client disconnected");
		if (mCallback != null) {
			mCallback.callbackDone(-1, null,null);
			mCallback = null;
		}	
		// Dropping the client makes the next request build a fresh one through getLocationClient.
		googleApiClient = null;
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		mInProgress = false;
		if (mCallback != null) {
			mCallback.callbackDone(-1, null,null);
			mCallback = null;
		}
	}
}
