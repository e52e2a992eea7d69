package co.braviria.sdk.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.activity.model.Activity;
import co.braviria.sdk.activity.model.ActivityFactory;
import co.braviria.sdk.activity.network.ActivityRequest;
import co.braviria.sdk.configuration.ConfigurationUtils;
import co.braviria.sdk.db.DBHelper;
import co.braviria.sdk.network.Network;
import co.braviria.sdk.util.SharedPreferencesUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ActivityUtils {
    
    private static final String TAG = ActivityUtils.class.getName();
    /**
     * 30 minutes = 30 * 60 * 1000 = 1,800,000 ms, the minimum gap between two "App startup"
     * activities.
     */
    private static final long THIRTY_MINS_MILLIS = (long) (30 * 60 * 1000);

    /**
     * Read once at class load from shared preferences, so the throttle survives process restarts;
     * 0 means never logged and lets the first call through.
     */
    private static long sAppStartupActivityLastTime = SharedPreferencesUtils
			.getLong(SharedPreferencesUtils.Key.APP_STARTUP_ACTIVITY_LAST_TIME, 0L);

    /**
     * ScheduledThreadPoolExecutor used to periodically send the activities stored on the Local DB
     * to the backend when the app is in the foreground.
     */
	private static ScheduledThreadPoolExecutor sActivitiesForegroundSender;

	/**
	 * Handler used to stop the periodical sending of the activities stored on the Local DB
	 * to the backend when the app is in the foreground.
	 */
	private static Handler sActivitiesForegroundStopHandler = new Handler(Looper.getMainLooper());

	/**
	 * Action that stops the periodical sending of the activities stored on the Local DB
	 * to the backend in the foreground.
	 */
	private static Runnable sActivitiesForegroundStopCb = new Runnable() {
		@Override
		public void run() {
			if (sActivitiesForegroundSender != null && !sActivitiesForegroundSender.isShutdown()) {
				Log.d(TAG, "Stopping scheduled sending of activities in foreground...");
				sActivitiesForegroundSender.shutdown();
			}
		}
	};

    /**
	 * Logs the "App startup" activity if it hasn't been logged for the last 30
	 * mins
	 */
    public static void logAppStartup() {
		final long currentTime = System.currentTimeMillis();
		final long timeSinceLastAppStartupActivity = currentTime
				- sAppStartupActivityLastTime;
		// A negative gap means the clock moved backwards past the stored time; startup is logged
		// then rather than suppressed until the clock catches up.
		final boolean hasTimeSinceLastAppStartupBeenReset = timeSinceLastAppStartupActivity < 0;
		if (hasTimeSinceLastAppStartupBeenReset
				|| timeSinceLastAppStartupActivity > ActivityUtils.THIRTY_MINS_MILLIS) {
		    // Stored before logging, so a later failure to send or store still counts as logged
		    // for the throttle.
		    sAppStartupActivityLastTime = currentTime;
		    SharedPreferencesUtils.write(SharedPreferencesUtils.Key.APP_STARTUP_ACTIVITY_LAST_TIME,
		    		sAppStartupActivityLastTime);

		    logActivity(ActivityFactory.appStartup());
		}
        else {
            Log.d(TAG,
                    "\"App startup\" activity not logged by the VMob SDK, because it hasn't been 30 minutes since the last time it was logged");
        }
    }

    /*
     * Will either send the activity straight to the server or store it on the
     * local DB according to the {@link ActivityType#isForceSend()}
     * condition.
     */
    public static void logActivity(final Activity activity) {
		// Force-send types go straight to the network; on failure they fall back to the local DB,
		// so they are stored at most once, after the send fails.
		if (activity.getActionTypeCode().isForceSend()) {
			List<Activity> activitiesList = new ArrayList<>(1);
		    activitiesList.add(activity);
		    Network.sendRequest(new ActivityRequest(activitiesList), new VMob.ResultCallback() {
				@Override
				public void onSuccess(Object data) {
					Log.d(TAG, "Activity \"" + activity + "\" sent to the backend successfully");
				}

				@Override
				public void onFailure(VMobException e) {
					Log.w(TAG, "Activity \"" + activity + "\" failed to be sent to the backend, logging it on the local DB", e);
					logActivityOnLocalDB(activity);
				}
			});
        }
        else {
            logActivityOnLocalDB(activity);
        }
    }
    
    private static void logActivityOnLocalDB(final Activity activity) {
		Log.d(TAG, "Logging activity: " + activity);

		// The tracking switch is checked only here, so force-send activities still reach the
		// backend while tracking is disabled and are dropped only if that send fails.
		if (!ConfigurationUtils.isActivitiesTrackingEnabled()) {
			Log.w(TAG,
			      "Activity not logged in local DB because activity tracking is disabled");
			return;
	    }
	    
	    try {
	    	Dao<Activity, ?> activityDao = DBHelper.getInstance().getDao(
	    			Activity.class);
	
	    	// Up to 5 create attempts; each clears the id so a fresh UUID is generated, so a key
	    	// collision or id left from a failed attempt does not repeat. After the fifth failure
	    	// the last exception is discarded.
	    	int tries = 5;
	    	SQLException exception = null; 
	    	do {
	    		exception = null;
	    		activity.setId(null); // to avoid the duplicate constraint when writing
	    		try {
	    			activityDao.create(activity);
	    		} catch (SQLException e) {
	    			exception = e;
	    		}
	    		--tries;
	    	} while (exception != null && tries > 0);
	    }
	    catch (SQLException e) {
			Log.e(TAG, "Error while writing activities to database", e);
	    }
    }

	public static void startSendingActivitiesInForeground() {
		// A new single-thread executor is made only if none exists or the old one was shut down,
		// because a shut-down executor cannot be rescheduled.
		if(sActivitiesForegroundSender == null || sActivitiesForegroundSender.isShutdown()) {
			Log.d(TAG, "Starting scheduled sending of activities in foreground...");
			sActivitiesForegroundSender = new ScheduledThreadPoolExecutor(1);
			// Initial delay 0, so a service start is requested at once, then every configured
			// number of minutes.
			sActivitiesForegroundSender.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					VMob.getAppContext().startService(new Intent(VMob.getAppContext(), ActivityService.class));
				}
			}, 0, ConfigurationUtils.getActivitiesUploadIntervalForeground(), TimeUnit.MINUTES);
		}
		// Cancels a pending delayed stop, so returning within the minute keeps the running sender.
		sActivitiesForegroundStopHandler.removeCallbacks(sActivitiesForegroundStopCb);
	}

	public static void stopSendingActivitiesInForeground() {
		// Stop the periodic sending one minute after the app left the foreground
		sActivitiesForegroundStopHandler.postDelayed(sActivitiesForegroundStopCb, 60000L);
	}

}
