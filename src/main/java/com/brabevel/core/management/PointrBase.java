/*
 * Coordinates the startup, pause, resume and shutdown of a set of injected managers and tracks
 * progress through the State enum. start() moves OFF to CONFIGURING, starts the data and
 * configuration managers, and goes on to license validation once a valid SDK configuration exists,
 * either immediately or later from onConfigurationUpdate. Validation and device registration
 * continue in PointrBase$1, which calls scheduleContentStart and startAfterRegistration to reach
 * RUNNING. Errors collected along the way go into a shared list that is handed to the listener on
 * a new thread whenever the state returns to OFF. Most manager getters return null while OFF.
 */
package com.brabevel.core.management;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brabevel.ConfigurationManagerImpl;
import com.brabevel.CrashHandler;
import com.brabevel.DataManagerImpl;
import com.brabevel.GeofenceManagerImpl;
import com.brabevel.GraphManagerImpl;
import com.brabevel.ListenerNotifier;
import com.brabevel.LicenseValidator;
import com.brabevel.LocationSharingManagerImpl;
import com.brabevel.MapManagerImpl;
import com.brabevel.PathManagerImpl;
import com.brabevel.PoiManagerImpl;
import com.brabevel.PushManagerImpl;
import com.brabevel.UserManagerImpl;
import com.brabevel.WallManagerImpl;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.configuration.LocationSharingConfiguration;
import com.brabevel.core.configuration.PushManagerConfiguration;
import com.brabevel.core.configuration.SdkConfiguration;
import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.license.LicenseKey;
import com.brabevel.core.maintenance.MaintenanceManager;
import com.brabevel.core.management.interfaces.DataManager;
import com.brabevel.core.management.interfaces.PointrListener;
import com.brabevel.core.management.models.ErrorMessage;
import com.brabevel.core.management.models.WarningMessage;
import com.brabevel.core.push.interfaces.PushManagerCallback;

import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses supply clearSubsystems. The class listens to both the configuration and data
 * managers, so a start stalled in CONFIGURING can resume or fail from their events.
 */
@Singleton
    public abstract class PointrBase implements ConfigurationManagerBase.Listener, DataManager.Listener {

    protected static final String TAG = PointrBase.class.getSimpleName();

    // Dependency injection
    @Dependency protected Context context = Injector.objectForClass(Context.class);

    // Other
    protected State state;
    /**
     * Field initializers run in textual order, so the injected context above is already assigned
     * when this intent is built.
     */
    private Intent mPositionManagerIntent = new Intent(context, PositionManagerImpl.class);
    private Intent mLocationSharingManagerIntent = new Intent(context, LocationSharingManagerImpl.class);
    /**
     * Warnings handed to the listener with each state change, then cleared.
     */
    private List<WarningMessage> warnings;
    /**
     * Set by start() and set back to null at the end of stop().
     */
    protected PointrListener listener;
    protected static int firstIndex = 0;
    protected static int secondIndex = 1;
    protected boolean[] flags = new boolean[2];
    /**
     * Package-visible so PointrBase$1 can queue errors; resetState replaces it with a new empty
     * list.
     */
    List<ErrorMessage> errors;
    private final LicenseKey licenseKey;

    public State getState() {
        return state;
    }

    /**
     * Only a real change notifies; entering OFF also dispatches the queued errors.
     */
    public void setState(State state) {

        // If no state change, keep silent
        if (this.state == state) {
            return;
        }

        this.state = state;
        notifyStateUpdated();
    }

    /**
     * state starts as null, so resetState's OFF counts as a change. At that point listener,
     * warnings and errors are still null, and notifyStateUpdated skips each of them.
     */
    PointrBase(@NonNull LicenseKey licenseKey) {
        this.licenseKey = licenseKey;
        resetState();
    }

    @Nullable
    public static PointrBase getPointr() {
        return null;
    }

    /**
     * Registers the application context with the object factory before resolving Pointr with the
     * license key, so the context is available for injection.
     */
    public static void with(@NonNull Context applicationContext, @NonNull LicenseKey licenseKey) {
        ObjectFactory.mapClassToObject(Context.class, applicationContext);
        Injector.objectForClass(Pointr.class, licenseKey);
    }

    /**
     * Starts the Pointr service.
     *
     * @param listener Listener notified during crucial points of Pointr, or on fatal failures.
     */
    public synchronized void start(@NonNull PointrListener listener) {
        Log.v(TAG, "Starting Pointr");

        // Don't start again if running already
        if (this.state != State.OFF) {
            Log.e(TAG, "Pointr has already been started, starting again won't have any effect.");
            return;
        }

        // The listener is stored before the state change so that it receives the CONFIGURING
        // update.
        this.listener = listener;
        setState(State.CONFIGURING);

        initCrashHandler();

        Log.v(TAG, "Starting Pointr - Step 0");

        // The data manager starts first; a null result queues an error, which stop() then
        // delivers.
        DataManager d = getDataManager();
        if (d == null) {
            Log.e(TAG, "Internal error in retrieving data manager, library cannot start");
            this.errors.add(new ErrorMessage("Internal error in retrieving data manager, library cannot start"));
            stop();
            return;
        }
        // Attached before start so that onEndProcessing can stop a failed local base configuration
        // load.
        d.addListener(this);
        d.start();

        ConfigurationManager cm = getConfigurationManager();
        if (cm == null) {
            Log.e(TAG, "Internal error in retrieving configuration manager, library cannot start");
            this.errors.add(new ErrorMessage("Internal error in retrieving configuration manager, library cannot start"));
            stop();
            return;
        }

        // Attached before start so that onConfigurationUpdate and onConfigurationUpdateFail can
        // later continue or abort this start.
        cm.addListener(this);
        cm.start();

        CoreConfiguration current = cm.getCurrentConfiguration();
        // A missing configuration is not an error. The state stays CONFIGURING, and
        // onConfigurationUpdate resumes the start once a configuration arrives.
        if (current == null) {
            Log.w(TAG, "Configuration not found at the moment - library cannot start yet");
            return;
        }

        SdkConfiguration baseConfiguration = current.getSdkConfiguration();
        if (baseConfiguration == null) {
            Log.w(TAG, "SDK configuration not found at the moment - library cannot start yet");
            return;
        }

        // Check if the SDK configuration is valid.
        if (!baseConfiguration.isValid()) {
            Log.e(TAG, "Base configuration is invalid. Please ensure you follow guidelines for 'BaseConfiguration.json'");
            this.errors.add(new ErrorMessage("Base configuration is invalid. Please ensure you follow guidelines for 'BaseConfiguration.json'"));
            stop();
            return;
        }

        Log.i(TAG, "Current configuration found (" + current + "), continuing");

        startValidation();
    }

    /**
     * Shared by start() and onConfigurationUpdate. The guard relies on the enum declaration order
     * OFF < CONFIGURING < VALIDATING < REGISTERING < RUNNING. For example, a call while
     * REGISTERING (ordinal 3 >= 2) returns at once.
     */
    private synchronized void startValidation() {
        Log.v(TAG, "Starting Pointr - Step after SDK 1");
        Log.v(TAG, "Start step after SDK configuration");

        // Don't start again if running already
        if (this.state.ordinal() >= State.VALIDATING.ordinal()) {
            Log.w(TAG, "Pointr has already started/passed validation");
            return;
        }

        // Set before the license check so that a repeated call stops at the ordinal guard and
        // onConfigurationUpdate stops at its CONFIGURING check.
        setState(State.VALIDATING);

        ConfigurationManager configurationManager = getConfigurationManager();
        if (configurationManager == null) {
            Log.e(TAG, "Couldn't access Configuration Manager, Pointr cannot start");
            stop();
            return;
        }

        Log.v(TAG, "Current configuration " + getConfigurationManager().getCurrentConfiguration());
        assert (configurationManager != null);
        assert (configurationManager.getCurrentConfiguration().getSdkConfiguration().isValid());

        Log.v(TAG, "Starting Pointr - Step after SDK 2");

        // The validation result arrives in PointrBase$1, which either continues startup or stops.
        new LicenseValidator().validate(licenseKey, new PointrBase$1(this, configurationManager));
    }

    /**
     * Begins startup sequence asynchronously
     */
    final synchronized void scheduleContentStart() {
        // startContentManagers runs on the AsyncTask executor; because it is synchronized, it
        // waits until this method and any other synchronized caller release the object.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                startContentManagers();
            }
        });
    }

    /**
     * Starts content managers in a fixed order: wall, position (on its own task), location sharing
     * when configuration enables it, POI, map, graph and path. A null manager is logged and
     * skipped.
     */
    private synchronized void startContentManagers() {
        Log.v(TAG, "Content 1");

        WallManager wallManager = getWallManager();
        if (wallManager == null) {
            Log.w(TAG, "Cannot access Wall Manager to start");
        } else {
            wallManager.start();
        }

        Log.v(TAG, "Content 2");

        // getPositionManager is synchronized on this object, so this task cannot get the manager
        // until startContentManagers returns and releases the lock.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                PositionManager positionManager = getPositionManager();
                if (positionManager == null) {
                    Log.w(TAG, "Cannot access Position Manager to start");
                } else {
                    positionManager.start();
                }
            }
        });

        Log.v(TAG, "Content 3");

        // A null configuration manager returns here, which also skips the POI, map, graph and path
        // managers.
        ConfigurationManager configurationManager = getConfigurationManager();

        if (configurationManager == null) {
            Log.w(TAG, "Cannot access Configuration Manager");
            return;
        } else {
            CoreConfiguration coreConfiguration = configurationManager.getCurrentConfiguration();

            if (coreConfiguration == null) {
                Log.w(TAG, "Cannot access Core Configuration to check for location sharing");
            } else {
                LocationSharingConfiguration locationSharingConfig = coreConfiguration.getLocationSharingConfiguration();
                if (locationSharingConfig == null) {
                    Log.w(TAG, "Cannot access location sharing configuration");
                } else if (!locationSharingConfig.getIsOnlineLocationSharingEnabled()) {
                    Log.i(TAG, "Location sharing is disabled via configuration");
                } else {
                    LocationSharingManager locationSharingManager = getLocationSharingManager();
                    if (locationSharingManager == null) {
                        Log.w(TAG, "Cannot access Location Sharing Manager");
                    } else {
                        locationSharingManager.start();
                    }
                }
            }
        }

        Log.v(TAG, "Content 4");

        PoiManager poiManager = getPoiManager();
        if (poiManager == null) {
            Log.w(TAG, "Cannot access Poi Manager to start");
        } else {
            poiManager.start();
        }

        Log.v(TAG, "Content 5");

        MapManager mm = getMapManager();
        if (mm == null) {
            Log.w(TAG, "Cannot access Map Manager to start");
        } else {
            mm.start();
        }

        Log.v(TAG, "Content 6");

        GraphManager graphManager = getGraphManager();
        if (graphManager == null) {
            Log.w(TAG, "Cannot access Graph Manager to start");
        } else {
            graphManager.start();
        }

        Log.v(TAG, "Content 7");

        PathManager pathManager = getPathManager();
        if (pathManager == null) {
            Log.w(TAG, "Cannot access Path Manager to start");
        } else {
            pathManager.start();
        }
    }

    /**
     * Reached from PointrBase$1 after a valid session or a successful registration. Starts
     * maintenance, then registers for push only when configuration enables it; push results are
     * only logged. A missing configuration manager or core configuration ends the method after
     * maintenance has started.
     */
    final synchronized void startAfterRegistration() {
        Log.v(TAG, "Starting Pointr - Start after device registration");

        // Don't start again if running already
        if (this.state == State.RUNNING) {
            Log.w(TAG, "Pointr has already started running");
            return;
        }

        setState(State.RUNNING);

        Log.v(TAG, "Start step after device registration");
        Log.i(TAG, "User already logged in. Starting user dependent managers.");

        Log.v(TAG, "Starting Pointr - Start maintenance manager");
        MaintenanceManager mm = getMaintenanceManager();
        if (mm != null) {
            mm.start();
        } else {
            Log.w(TAG, "Maintenance manager is null. Cannot send battery data to server.");
        }

        Log.v(TAG, "Starting Pointr - Start push manager");
        ConfigurationManager cm = getConfigurationManager();

        if (cm == null) {
            Log.w(TAG, "Cannot access Configuration Manager");
            return;
        }
        CoreConfiguration cc = cm.getCurrentConfiguration();
        if (cc == null) {
            Log.w(TAG, "Cannot access Core Configuration to check for push registration");
            return;
        }

        PushManagerConfiguration pushConfig = cc.getPushManagerConfiguration();
        if (pushConfig == null) {
            Log.w(TAG, "Cannot access push manager configuration");
        } else {
            if (!pushConfig.getEnabled()) {
                Log.i(TAG, "Push is disabled via configuration");
            } else {
                PushManager pm = getPushManager();
                if (pm == null) {
                    Log.w(TAG, "Cannot access Push Manager");
                } else {
                    Log.v(TAG, "Starting Pointr - Register for push");
                    pm.registerAppForPush(new PushManagerCallback() {
                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "Successfully registered device for push notifications");
                        }

                        @Override
                        public void onError(String message) {
                            // A null message is replaced so the log line still names a cause.
                            if (message == null) {
                                message = "unknown error";
                            }
                            Log.e(TAG, "Failed to register device for push notifications - " + message);
                        }
                    });
                }
            }
        }
    }

    /**
     * Managers are fetched while the state is still not OFF, because their getters return null
     * once it is OFF. resetState then sets OFF, which hands the queued errors to the still-set
     * listener before fresh lists replace them. The OFF in the finally block only notifies if an
     * exception skipped resetState. The listener is dropped last.
     */
    public void stop() {
        try {

            // The finally block still runs on this return: setState(OFF) stays silent and the
            // listener becomes null.
            if (state == State.OFF) {
                Log.w(TAG, "Pointr is already off");
                return;
            }

            Log.i(TAG, "Stopping Pointr");

            PositionManager pm = getPositionManager();
            if (pm != null) {
                pm.stop();
            }

            LocationSharingManager lsm = getLocationSharingManager();
            if (lsm != null) {
                lsm.stop();
            }

            stopDataModules();

            DataManager dataManager = getDataManager();
            if (dataManager != null) {
                dataManager.removeListener(this);
            }

            ConfigurationManager cm = getConfigurationManager();
            if (cm != null) {
                cm.removeListener(this);
            }

            clearSubsystems(true);
            resetState();
        } catch (Exception e) {
            Log.e(TAG, "Exception while trying to stop Pointr - " + e.getMessage());
        } finally {
            setState(State.OFF);
            listener = null;
        }
    }

    /**
     * Pauses position tracking and stops maintenance, while the data manager keeps running. Both
     * getters return null while OFF, so pausing before start does nothing.
     */
    public void pause() {

        PositionManager pm = getPositionManager();
        if (pm != null) {
            pm.pause();
        }

        MaintenanceManager mm = getMaintenanceManager();

        if (mm != null) {
            mm.stop();
        }
    }

    /**
     * Mirrors pause and also restarts the data manager. getDataManager has no state check, so that
     * step runs even while OFF.
     */
    public void resume() {
        Log.i(TAG, "+ resume");
        PositionManager pm = getPositionManager();
        if (pm != null) {
            pm.resume();
        }
        MaintenanceManager mm = getMaintenanceManager();
        if (mm != null) {
            mm.start();
        }

        DataManager dataManager = getDataManager();
        if (dataManager != null) {
            dataManager.start();
        }
    }

    /**
     * Each guarded getter like this returns null while OFF and otherwise resolves the
     * implementation class through Injector.
     */
    @Nullable
    public MapManager getMapManager() {
        if (this.state == State.OFF) {
            Log.w(TAG, "Cannot access Map Manager - Pointr is not started.");
            return null;
        }
        return Injector.objectForClass(MapManagerImpl.class);
    }

    @Nullable
    public GraphManager getGraphManager() {
        if (this.state == State.OFF) {
            Log.w(TAG, "Cannot access Graph Manager - Pointr is not started.");
            return null;
        }
        return Injector.objectForClass(GraphManagerImpl.class);
    }

    @Nullable
    public LocationSharingManager getLocationSharingManager() {
        if (this.state == State.OFF) {
            Log.w(TAG, "Cannot access Location Sharing Manager - Pointr is not started.");
            return null;
        }
        return Injector.objectForClass(LocationSharingManagerImpl.class);
    }

    @Nullable
    public PoiManager getPoiManager() {
        if (this.state == State.OFF) {
            Log.w(TAG, "Cannot access Poi Manager - Pointr is not started.");
            return null;
        }
        return Injector.objectForClass(PoiManagerImpl.class);
    }

    @Nullable
    public GeofenceManager getGeofenceManager() {
        if (this.state == State.OFF) {
            Log.w(TAG, "Cannot access Geofence Manager - Pointr is not started.");
            return null;
        }
        return Injector.objectForClass(GeofenceManagerImpl.class);
    }

    @Nullable
    public PushManager getPushManager() {
        if (this.state == State.OFF) {
            Log.w(TAG, "Cannot access Push Manager - Pointr is not started.");
            return null;
        }
        return Injector.objectForClass(PushManagerImpl.class);
    }

    /**
     * Unlike the guarded getters, this has no state check and resolves in any state.
     */
    @Nullable
    public UserManager getUserManager() {
        return Injector.objectForClass(UserManagerImpl.class);
    }

    @Nullable
    public DataManager getDataManager() {
        return Injector.objectForClass(DataManagerImpl.class);
    }

    @Nullable
    public PathManager getPathManager() {
        if (this.state == State.OFF) {
            Log.w(TAG, "Cannot access Path Manager - Pointr is not started.");
            return null;
        }
        return Injector.objectForClass(PathManagerImpl.class);
    }

    @Nullable
    public WallManager getWallManager() {
        if (this.state == State.OFF) {
            Log.w(TAG, "Cannot access Wall Manager - Pointr is not started.");
            return null;
        }
        return Injector.objectForClass(WallManagerImpl.class);
    }

    /**
     * Synchronized, unlike the other getters, so it waits for any synchronized start step in
     * progress on this object.
     */
    @Nullable
    public synchronized PositionManager getPositionManager() {
        if (this.state == State.OFF) {
            Log.w(TAG, "Cannot access Position Manager - Pointr is not started.");
            return null;
        }
        return Injector.objectForClass(PositionManagerImpl.class);
    }

    /**
     * Returns a configuration manager and adds a new listener for it to get events of updates
     *
     * @param l listener that will get events from the configuration manager
     * @return configuration manager instance
     */
    @Nullable
    public ConfigurationManager getConfigurationManager(ConfigurationManagerBase.Listener l) {
        // Adds l on every call before returning the manager.
        ConfigurationManager cm = Injector.objectForClass(ConfigurationManagerImpl.class);
        cm.addListener(l);
        return cm;
    }

    @Nullable
    public ConfigurationManager getConfigurationManager() {
        return Injector.objectForClass(ConfigurationManagerImpl.class);
    }

    public MaintenanceManager getMaintenanceManager() {
        if (this.state == State.OFF) {
            Log.w(TAG, "Cannot access Maintenance Manager - Pointr is not started.");
            return null;
        }
        return Injector.objectForClass(MaintenanceManager.class);
    }

    @NonNull
    final UserSession getUserSession() {
        // drop the mapped instance so that a fresh one is created
        ObjectFactory.unMapObject(UserSession.class);
        return Injector.objectForClass(UserSession.class);
    }

    /**
     * A null manager is skipped. A NullPointerException ends the remaining stops here, but stop()
     * still continues.
     */
    private void stopDataModules() {
        try {
            PoiManager poiManager = this.getPoiManager();
            if (poiManager != null) {
                poiManager.stop();
            }

            GraphManager graphManager = this.getGraphManager();
            if (graphManager != null) {
                graphManager.stop();
            }

            WallManager wallManager = this.getWallManager();
            if (wallManager != null) {
                wallManager.stop();
            }

            PathManager pathManager = this.getPathManager();
            if (pathManager != null) {
                pathManager.stop();

            }

            GeofenceManager geofence = this.getGeofenceManager();
            if (geofence != null) {
                geofence.stop();
            }

            MaintenanceManager mm = this.getMaintenanceManager();
            if (mm != null) {
                mm.stop();
            }
        } catch (NullPointerException NPE) {
            Log.e(TAG, "Exception while trying to stop data modules - " + NPE.getMessage());
        }
    }

    /**
     * Sets OFF before replacing the lists, so the OFF notification passes the old errors list to
     * the listener; the new lists start empty for the next start.
     */
    private void resetState() {
        this.setState(State.OFF);
        errors = new LinkedList<>();
        warnings = new LinkedList<>();
    }

    /**
     * The listener receives the warnings list itself, which is cleared right after the call, so
     * any reference it keeps empties out.
     */
    private void notifyStateUpdated() {
        if (listener != null) {
            listener.onStateUpdated(state, warnings);
        }
        if (warnings != null) {
            warnings.clear();
        }
        // Every transition to OFF tries to deliver errors; with no listener, nothing is sent.
        if (state == State.OFF) {
            this.dispatchFailures(this.listener, this.errors);
        }
    }

    /**
     * Delivery runs on a new thread built by ListenerNotifier, so the state change does not wait
     * for onFailure.
     */
    private void dispatchFailures(final PointrListener listener,
                                  final List<ErrorMessage> errors) {
        if (listener != null) {
            Runnable listenerNotifier = ListenerNotifier.create(listener, errors);
            new Thread(listenerNotifier).start();
        }
    }

    /**
     * Clears the errors list after onFailure returns. An exception from the listener is logged and
     * swallowed, which also skips the clear.
     */
    private static void deliverFailures(PointrListener listener, List errors) {
        try {
            listener.onFailure(errors);
            if (errors != null) {
                errors.clear();
            }
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception e) {
            Log.w(TAG, "Exception while notifying - " + e.getMessage());
        }
    }

    //region ConfigurationManagerBase.Listener

    @Override
    public void onConfigurationUpdate() {
        Log.v(TAG, "PointrBase - onConfigurationManagerConfigurationUpdated");
        // Only a start stalled in CONFIGURING resumes here; updates in any other state are
        // ignored.
        if (!PointrBase.this.state.equals(State.CONFIGURING)) {
            return;
        }

        ConfigurationManager cm = getConfigurationManager();

        if (cm == null) {
            Log.w(TAG, "Cannot access Configuration Manager");
            return;
        }
        CoreConfiguration cc = cm.getCurrentConfiguration();
        if (cc == null) {
            Log.w(TAG, "Cannot access Core Configuration");
            return;
        }

        SdkConfiguration baseConfig = cc.getSdkConfiguration();
        // An invalid configuration here only waits for the next update, whereas start() stops on
        // one.
        if (baseConfig == null || baseConfig.isValid() == false) {
            Log.w(TAG, "SDK configuration is null or invalid");
            return;
        }

        Log.i(TAG, "SDK configuration is valid, ready to continue Pointr start");
        startValidation();
    }

    @Override
    public void onConfigurationUpdateFail() {
        // A failure aborts only a start still in CONFIGURING; in any other state it is ignored.
        if (!this.state.equals(State.CONFIGURING)) {
            return;
        }
        this.errors.add(new ErrorMessage("Invalid local configuration, please ensure you have a valid configuration file in the bundle"));
        stop();
    }

    //endregion

    //region DataManager.Listener

    @Override
    public void onBeginProcessing(DataType type, boolean isOnline) {
    }

    @Override
    public void onEndProcessing(DataType type, boolean isOnline, boolean success, ErrorMessage error) {
        Log.v(TAG, "Data processed - type " + type.toString()
                + " - online " + isOnline
                + " - success " + success
                + " - msg " + (error == null ? "" : error.getMessage()));
        // Only a failed offline load of the base configuration is fatal; online failures and other
        // data types are only logged.
        if (type.equals(DataType.BaseConfiguration) && (isOnline == false && success == false)) {
            Log.e(TAG, "Couldn't parse local configuration. SDK cannot start. Please ensure you have followed guidelines to include 'BaseConfiguration.json' file");
            this.errors.add(new ErrorMessage("Couldn't parse local configuration. SDK cannot start. Please ensure you have followed guidelines to include 'BaseConfiguration.json' file"));
            stop();
        }

    }

    @Override
    public void onCompleteAll(boolean success, boolean isOnline, List<ErrorMessage> errors) {
    }

    @Override
    public void onUpdate(boolean configurationUpdated, boolean poiUpdated, boolean graphUpdated, boolean wallsUpdated, boolean mapsUpdated) {
    }

    @Override
    public void onBeginProcessingMapLevel(DataType dataType, int floor) {


    }

    @Override
    public void onEndProcessingMapLevel(DataType dataType, int floor, boolean success, ErrorMessage error) {

    }

    //endregion DataManager.Listener


    private void initCrashHandler() {
        CrashHandler c = Injector.objectForClass(CrashHandler.class);
        c.install();
    }

    /**
     * Public bridge to the private deliverFailures.
     */
    public static void notifyFailures(PointrListener pointrListener, List errors) {
        PointrBase.deliverFailures(pointrListener, errors);
    }

    /**
     * Called by stop() with true, before resetState.
     */
    abstract void clearSubsystems(boolean reset);

    //region State

    public enum State {
        /**
         * Declaration order matters, because startValidation compares ordinals.
         */
        OFF, CONFIGURING, VALIDATING, REGISTERING, RUNNING;

        @Override
        public String toString() {
            switch (this) {
                case OFF:
                    return "Off";
                case CONFIGURING:
                    return "Configuring";
                case VALIDATING:
                    return "Validating";
                case REGISTERING:
                    return "Registering";
                case RUNNING:
                    return "Running";
                default:
                    return "Unknown";
            }
        }
    }

    //endregion
}
