/*
 * Handles the license validation result for a PointrBase start and drives the next steps. On
 * failure it queues an error and stops. On success it schedules the content managers, starts
 * geofencing if configuration enables it, and moves to REGISTERING. It then either continues at
 * once with a valid user session or registers the device online. The registration reply is routed
 * back through the static dispatchRegistrationResponse to handleRegistrationResponse on the same
 * instance.
 */
package com.brabevel.core.management;

import android.util.Log;

import com.brabevel.ClockHelper;
import com.brabevel.LicenseCheck;
import com.brabevel.RegistrationCallbacks;
import com.brabevel.core.api.APIResponse;
import com.brabevel.core.management.models.ErrorMessage;

public class PointrBase$1 implements LicenseCheck.LicenseCheckCallback {
	/**
	 * Owner whose state, error list and managers this callback drives.
	 */
	final PointrBase pointr;
	/**
	 * Configuration manager captured when validation began; it is read again here for the geofence
	 * switch.
	 */
	final ConfigurationManager configManager;

	PointrBase$1(PointrBase pointr,ConfigurationManager manager) {
		this.pointr = pointr;
		this.configManager = manager;
	}

	@Override
	public void onLicenseChecked(boolean errors) {
		Log.v(PointrBase.TAG, "Starting Pointr - License validation result");

		// A true flag means validation failed. The error is queued before stop(), so it goes to
		// the listener when stop() returns the state to OFF.
		if(errors) {
			Log.e(PointrBase.TAG, "Cannot validate API key. Please check your licence key.");
			this.pointr.errors.add(new ErrorMessage("Licence validation has failed. Please check application licence."));
			this.pointr.stop();
		} else {
			Log.v(PointrBase.TAG, "No need to block for licence. Pointr starting...");
			Log.v(PointrBase.TAG, "Starting Pointr - Starting Content managers");
			// Content managers start on a background task, so this returns before they are
			// running.
			this.pointr.scheduleContentStart();
			if(this.configManager.getCurrentConfiguration().getGeofenceManagerConfig().getEnabled()) {
				Log.i(PointrBase.TAG, "Starting Geofence Manager");
				this.pointr.getGeofenceManager().start();
			} else {
				Log.w(PointrBase.TAG, "Geofence manager is disabled. Neither data management nor configuration will start automatically");
			}

			Log.v(PointrBase.TAG, "Starting Pointr - Beginning device registration");
			this.pointr.setState(PointrBase.State.REGISTERING);
			UserSession userSession = this.pointr.getUserSession();
			// getUserSession yields a freshly resolved session each time; a valid one skips online
			// registration.
			if(userSession.isValid()) {
				Log.i(PointrBase.TAG, "Device already registered - continue with library start");
				this.pointr.startAfterRegistration();
			} else {
				Log.v(PointrBase.TAG, "Starting Pointr - Waiting for login");
				Log.i(PointrBase.TAG, "Device not registered - will register device online now");
				UserManager userManager = this.pointr.getUserManager();
				if(userManager == null) {
					Log.e(PointrBase.TAG, "Cannot access User Manager, Pointr cannot start");
					this.pointr.stop();
				} else {
					Log.v(PointrBase.TAG, "Starting Pointr - Register user");
					// RegistrationCallbacks.create receives this instance;
					// dispatchRegistrationResponse is the static route back into
					// handleRegistrationResponse.
					userManager.userRegister(ClockHelper.getDeviceRegistrationTimeStamp(this.pointr.context), RegistrationCallbacks.create(this));
				}
			}
		}

	}

	/**
	 * Failure appends the status description to the queued error before stopping; success
	 * continues exactly as an already valid session does.
	 */
	private void handleRegistrationResponse(APIResponse response) {
		if(!response.isSuccessful()) {
			Log.e(PointrBase.TAG, "Device registration failed, Pointr cannot start.");
			this.pointr.errors.add(new ErrorMessage("Device registration failed - " + response.getStatus().getDescription()));
			this.pointr.stop();
		} else {
			Log.i(PointrBase.TAG, "Device registration successful, continue with library start");
			Log.v(PointrBase.TAG, "Starting Pointr - Register user done");
			this.pointr.startAfterRegistration();
		}

	}

	/**
	 * Static entry that forwards a registration reply to the given callback's private handler.
	 */
	public static void dispatchRegistrationResponse(PointrBase$1 callback, APIResponse response) {
		callback.handleRegistrationResponse(response);
	}
}
