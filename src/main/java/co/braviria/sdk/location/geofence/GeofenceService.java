package co.braviria.sdk.location.geofence;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.configuration.ConfigurationUtils;
import co.braviria.sdk.location.LocationUtils;
import co.braviria.sdk.location.geofence.model.VMobGeofence;
import co.braviria.sdk.location.geofence.network.GetGeofencesRequest;
import co.braviria.sdk.network.Network;
import co.braviria.sdk.util.SharedPreferencesUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Geofences related tasks (updating geofences and removing them from Google Play services)
 * are performed in this service.
 * <p/>
 * If there isn't enough time window to perform the operations (for example, device is in motion,
 * and the GoogleApiClient connection is being continuously breached), then the service will stop itself.
 * <p/>
 * Sync logic is handled in three different actions. {@link #ACTION_REMOVE_GEOFENCES} removes
 * all the geofences from Google Play geofence service. {@link #ACTION_UPDATE_GEOFENCES} updates current
 * geofences list with geofences from the server and starts monitoring them with Google Play
 * geofence service. Same can be achieved by specifying no action.
 *
 */
public class GeofenceService extends Service {
    private static final String TAG = GeofenceService.class.getName();

    /**
     * Action that will notify the service to remove all the geofences from the Google Play location service.
     */
    public final static String ACTION_REMOVE_GEOFENCES = "co.braviria.sdk.REMOVE_GEOFENCES";

    /**
     * Action that will notify the service to update and start monitoring the geofences from the server.
     */
    public final static String ACTION_UPDATE_GEOFENCES = "co.braviria.sdk.UPDATE_GEOFENCES";

    private static Gson sGson = new GsonBuilder().create();

    /**
     * These fields are reset on every start command, so overlapping starts share and overwrite
     * them; the last start wins.
     */
    private GoogleApiClient mGoogleApiClient;
    private List<Geofence> mGeofencesList;
    private PendingIntent mGeoEventPendingIntent;

    /**
     * Uses the SDK application context, so it must be called only after VMob holds a context.
     */
    public static void startService(String action) {
        Context context = VMob.getAppContext();

        Intent syncService = new Intent(context, GeofenceService.class);
        syncService.setAction(action);

        context.startService(syncService);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * START_NOT_STICKY: a killed sync is not restarted, and the next scheduled update resyncs
     * instead. Every path ends with stopSelf once the asynchronous work finishes.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (!VMob.isInitialized()) {
            Log.w(TAG, "The VMob SDK is not initialized, so there is no way to send the activities to the server");
            stopSelf();
            return START_NOT_STICKY;
        }

        mGeofencesList = new ArrayList<>();
        // Request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent on every run, which
        // lets removeGeofences clear fences registered by earlier runs.
        mGeoEventPendingIntent = PendingIntent.getService(this, 0, new Intent(this, GeofenceEventService.class), PendingIntent.FLAG_UPDATE_CURRENT);

        LocationUtils.connectToGooglePlayServices(new LocationUtils.GooglePlayServicesConnectCallback() {
            @Override
            public void onSuccess(GoogleApiClient googleApiClient) {
                //Keep the connected client for the geofence operations
                mGoogleApiClient = googleApiClient;

                // Any action other than remove, including null, runs the update path.
                if (ACTION_REMOVE_GEOFENCES.equals(intent.getAction())) {
                    removeGeofences(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            stopSelf();
                        }
                    });
                } else {
                    //No intent action is provided or the expected one isn't available
                    updateGeofences();
                }
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "Couldn't connect to Google Play services, " +
                           "so can't perform any Geofences related tasks");
                stopSelf();
            }
        });

        return START_NOT_STICKY;
    }

    private void updateGeofences() {
        Log.d(TAG, "Downloading geofences from the server...");

        Location lastLocation = LocationUtils.getLastLocation();
        // The request is keyed by position, so with no last known location nothing is downloaded
        // and the existing fences stay registered.
        if (lastLocation == null) {
            Log.d(TAG, "Device location is not available, closest geofences cannot be downloaded");

            stopSelf();
            return;
        }

        Network.sendRequest(new GetGeofencesRequest(lastLocation.getLatitude(), lastLocation.getLongitude()),
                new VMob.ResultCallback<VMobGeofence[]>() {
                    @Override
                    public void onSuccess(VMobGeofence[] vMobGeofences) {
                        updateGeofencesList(vMobGeofences);
                    }

                    @Override
                    public void onFailure(VMobException exception) {
                        Log.e(TAG, "Geofences download failed", exception);
                        stopSelf();
                    }
                });
    }

    private void updateGeofencesList(VMobGeofence[] vMobGeofences) {
        //Clear the current geofences and SharedPreferences
        mGeofencesList.clear();
        // Stored copies are cleared before new ones are written, so ids from the previous set are
        // dropped. An event for an old fence that is still registered will then find no stored
        // JSON.
        SharedPreferencesUtils.clearGeofences();

        //Create Geofence and store VMobGeofence in SharedPreferences
        for (VMobGeofence vMobGeofence : vMobGeofences) {
            Geofence geofence = new Geofence.Builder()
                    .setRequestId(vMobGeofence.getId())
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setCircularRegion(vMobGeofence.getLatitude(), vMobGeofence.getLongitude(), vMobGeofence.getRadius())
                            //Set the geofence expiration duration to last 30 minutes more
                            // than the current update interval
                    .setExpirationDuration((ConfigurationUtils.getGeofencesUpdateInterval() + 30) * 60000)
                    .build();
            mGeofencesList.add(geofence);
            SharedPreferencesUtils.writeGeofence(vMobGeofence.getId(), sGson.toJson(vMobGeofence));
        }

        Log.d(TAG, "Total number of downloaded geofences: " + vMobGeofences.length);

        // Old registrations are removed before the new ones are added. If removal fails, nothing
        // is added, leaving old fences registered while storage already holds the new set.
        removeGeofences(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    startMonitoringGeofences();
                } else {
                    stopSelf();
                }
            }
        });
    }

    private void removeGeofences(final ResultCallback<Status> resultCallback) {
        Log.d(TAG, "Removing geofences from Google Play location services...");

        LocationServices.GeofencingApi.removeGeofences(mGoogleApiClient, mGeoEventPendingIntent)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            Log.d(TAG, "Geofences were removed successfully");
                        } else {
                            Log.d(TAG, "Failed to remove geofences");
                        }

                        // The callback may be null, in which case only the log runs.
                        if (resultCallback != null) {
                            resultCallback.onResult(status);
                        }
                    }
                });
    }

    private void startMonitoringGeofences() {
        // An empty list is not passed to addGeofences; after the removal above, this leaves
        // nothing monitored.
        if (mGeofencesList.size() > 0) {
            Log.d(TAG, "Adding geofences to Google Play location service...");
            LocationServices.GeofencingApi.addGeofences(mGoogleApiClient,
                    mGeofencesList, mGeoEventPendingIntent).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (status.isSuccess()) {
                        Log.d(TAG, "Geofences were added to Google Play location service");
                    } else {
                        Log.e(TAG, "Adding geofences failed, status message: " + status.getStatusMessage());
                    }

                    stopSelf();
                }
            });
        } else {
            Log.d(TAG, "No geofences are available, so not monitoring anything");
            stopSelf();
        }
    }
}
