/*
 * Tracks whether the device is inside a facility by turning Bluetooth beacon sightings into
 * facility enter and exit events. Beacons arrive through onDiscoveredBeacon and are mapped to a
 * facility. Each sighting then passes a sliding-window vote in isEntryAllowed. After that,
 * handleFacilityEnter moves the IN/OUT state and the current facility together and restarts a
 * timeout timer. When no accepted sighting arrives within the configured region timeout, the timer
 * task switches to OUT, which clears the facility and reports an exit. handleFacilityEnter and the
 * timer task both hold the instance monitor while changing state. Subclasses supply
 * prepareScanning and may replace the scanner class.
 */
package com.brabevel.core.management;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brabevel.BeaconPositionCalculator;
import com.brabevel.BluetoothScanListener2;
import com.brabevel.BluetoothScanResult;
import com.brabevel.BluetoothScanner;
import com.brabevel.BluetoothSupport;
import com.brabevel.BeaconData;
import com.brabevel.ClockHelper;
import com.brabevel.EnterNotifier;
import com.brabevel.ExitNotifier;
import com.brabevel.core.bluetooth.interfaces.BluetoothDataProvider;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.models.Facility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
public abstract class GeofenceManagerImpl implements ConfigurationManagerBase.Listener, GeofenceManager, BluetoothScanListener2 {

    private static final String TAG = GeofenceManager.class.getSimpleName();

    /**
     * IN means a facility sighting was accepted within the timeout; OUT is the start state and the
     * state after a timeout or stop.
     */
    @SuppressWarnings("WeakerAccess")
    public enum State {
        IN,
        OUT
    }

    @Dependency
    protected
    Context context;

    /**
     * Non-null only while a facility is current; switching to OUT through updateState clears it
     * back to null before the exit is reported.
     */
    protected Facility currentFacility = null;
    private BluetoothDataProvider bluetoothDataProvider;

    protected State state = State.OUT;
    /**
     * Clock time of the last accepted sighting in ms, or -1 after a reset; it restarts on each
     * accepted sighting, so the timeout counts from the latest one, not the first.
     */
    private long enterTimeMillis = -1;

    /**
     * Maps a sighted beacon to its facility; it must be set before beacons arrive, since
     * onDiscoveredBeacon uses it without a null check.
     */
    protected BeaconPositionCalculator facilityResolver;
    /**
     * Null whenever no listener is registered, so every reader must check for null before
     * iterating.
     */
    private Set<Listener> listeners;

    /**
     * The task and timer for the current timeout window; both are cancelled and replaced on every
     * accepted sighting.
     */
    private TimerTask timeoutTask;

    private Timer timeoutTimer;

    private int pendingCount;

    /**
     * Sliding window of sightings, each a map with a Long "timestamp" in ms and an Integer
     * "facility" id; it records every sighting passed to isEntryAllowed, whether accepted or not.
     */
    private CopyOnWriteArrayList<Map<String,Object>> recentEvents;

    /**
     * Both registration methods delegate to the synchronized variants below.
     */
    @Override
    public void addListener(@NonNull Listener listener) {
        addGeofenceListener(listener);
    }

    @Override
    public void removeListener(@NonNull Listener listener) {
        removeGeofenceListener(listener);
    }

    protected GeofenceManagerImpl() {
        // Registers this instance under the GeofenceManager interface, then resetState creates the
        // event window that isEntryAllowed needs to be non-null.
        ObjectFactory.mapClassToObject(GeofenceManager.class, this);
        resetState();
    }

    public synchronized void addGeofenceListener(@NonNull Listener geofenceListener) {
        if(listeners == null) {
            // A copy-on-write set lets the notify loops iterate a snapshot, so listeners can be
            // added or removed during delivery without a ConcurrentModificationException; adding
            // the same listener twice keeps one entry.
            listeners = new CopyOnWriteArraySet<>();
        }

        listeners.add(geofenceListener);
    }

    public synchronized void removeGeofenceListener(@NonNull Listener geofenceListener) {
        if(listeners != null) {
            listeners.remove(geofenceListener);
            // An empty set is replaced by null, which the notify methods treat as no listeners.
            if(listeners.size() == 0) {
                listeners = null;
            }
        }
    }

    @Override
    public void start() {
        Log.i(TAG, "+ Start");

        ConfigurationManager configManager = Pointr.getPointr().getConfigurationManager();
        if(configManager == null) {
            Log.w(TAG, "Cannot start geofencing, Configuration Manager is null");
        } else {
            CoreConfiguration configuration = configManager.getCurrentConfiguration();
            // Scanning starts only when a configuration exists, geofencing and core Bluetooth are
            // both enabled in it, and the device supports Bluetooth.
            if (configuration != null && configuration.getGeofenceManagerConfig().getEnabled() && configuration.getPositionManagerConfig().getCoreBluetoothEnabled() && BluetoothSupport.isAvailable()) {

                prepareScanning();

                // The provider class comes from getBluetoothProviderClass, resolved through the
                // Injector; this instance registers as listener before the provider is started.
                bluetoothDataProvider = (BluetoothDataProvider)Injector.objectForClass(getBluetoothProviderClass());
                bluetoothDataProvider.addListener(this);
                bluetoothDataProvider.start();
            } else {
                // A provider from an earlier start is detached, but the state is not reset here.
                if(bluetoothDataProvider != null) {
                    bluetoothDataProvider.removeListener(this);
                }
                Log.w(TAG, "Geofencing cannot work due to configuration");
            }

            // Registered in both branches, so a later configuration change can turn geofencing on
            // or off through onConfigurationUpdate.
            configManager.addListener(this);
        }
    }

    @Override
    public void stop() {
        Log.i(TAG, "+ Stop");
        // Only detaches this instance; the provider itself is not stopped by this call.
        if(bluetoothDataProvider != null) {
            bluetoothDataProvider.removeListener(this);
        }

        // Drops straight to OUT with no facility, and no exit notification is sent to listeners.
        resetState();
    }

    /**
     * Restores the initial values, including a fresh empty event window, so earlier vote history
     * is discarded.
     */
    private void resetState() {
        pendingCount = 0;
        enterTimeMillis = -1;
        state = State.OUT;
        currentFacility = null;
        recentEvents = new CopyOnWriteArrayList<>();
    }

    @Override
    public Facility getCurrentFacility() {
        return currentFacility;
    }

    /**
     * Sets currentFacility and, for a new non-null facility while IN, reports an enter. Example:
     * IN at facility A, updateFacility(B) stores B and notifies enter for B; no exit for A is sent
     * from here.
     */
    private void updateFacility(Facility facility) {
        boolean facilityChanged;
        if (currentFacility != null) {
            facilityChanged = !currentFacility.equals(facility);
        } else {
            facilityChanged = facility != null;
        }

        if (facilityChanged) {
            currentFacility = facility;

            if (facility != null) {
                if (state == State.IN) {
                    notifyEnter(facility);
                }
            } else {
                if (state == State.IN) {
                    updateState(State.OUT);
                    notifyExit(facility);
                }
            }
        }
    }

    /**
     * Reports only on a real change. Moving to IN sends an enter for the current facility, if
     * there is one. Moving to OUT first sets the state, then clears the facility through
     * updateFacility(null), which sees OUT and does nothing more, and finally reports exit for the
     * stored facility.
     */
    private void updateState(State state) {
        if ( !this.state.equals(state) ) {
            this.state = state;
            if( this.state == State.IN) {
                if ( getCurrentFacility() != null ) {
                    notifyEnter(getCurrentFacility());
                }
            } else {
                if ( getCurrentFacility() != null ) {
                    Facility storedFacility = getCurrentFacility();
                    updateFacility(null);
                    notifyExit(storedFacility);
                }
            }
        }
    }

    /**
     * Every sighting is fed to the vote first, even when the configuration checks below then end
     * the call.
     */
    protected synchronized void handleFacilityEnter(final Facility facility) {

        if ( !isEntryAllowed(facility) ) {
            Log.w(TAG, "Will ignore enter event for facility " +  facility.getFacilityId());
            return;
        }

        ConfigurationManager configurationManager = Pointr.getPointr().getConfigurationManager();
        if ( configurationManager == null ) {
            Log.e(TAG, "Geofencing can't work properly, Configuration Manager is null");
            return;
        }

        CoreConfiguration configuration = configurationManager.getCurrentConfiguration();
        if ( configuration == null ) {
            Log.e(TAG, "Geofencing can't work properly, current configuration is null");
            return;
        }

        if (!configuration.getGeofenceManagerConfig().getEnabled()) {
            Log.w(TAG, "Geofence Manager is disabled, won't report geofence events");
            return;
        }

        assert facility != null;

        // The state goes to IN before the facility is set. Trace from OUT with no facility:
        // updateState(IN) finds no facility and sends nothing, then updateFacility(facility) sees
        // the change while IN and sends the single enter.
        updateState(State.IN);

        if(currentFacility == null) {
            Log.i(TAG, "First facility ("+ facility.getFacilityId() +") entry ");
            updateFacility(facility);
        } else if(currentFacility.equals(facility)) {
            if(state == State.OUT) {
                Log.i(TAG, "Re-entering previous facility ("+ facility.getFacilityId() +")");
            } else {
                Log.v(TAG, "Already inside facility (" + facility.getFacilityId() + "), nothing new");
            }
        } else {
            Log.i(TAG, "Facility changed from (" + currentFacility.getFacilityId() + ") to (" + facility.getFacilityId() + ")");
            // A facility switch while IN sends an enter for the new facility only.
            updateFacility(facility);
        }

        final Float timeoutIntervalInSeconds = configuration.getGeofenceManagerConfig().getRegionTimeoutInterval();
        // A new Timer, and with it a new thread, is created on each accepted sighting. The old
        // task and the old Timer are both cancelled here.
        final Timer timer = new Timer();

        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = timer;

        // The task captures the local timer, so on timeout it cancels the timer it runs on, not
        // whichever timer is current by then.
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // Same monitor as handleFacilityEnter, so the first run, scheduled with no delay,
                // waits until that method returns, by which point enterTimeMillis has been set.
                synchronized (GeofenceManagerImpl.this) {
                    // Example: a 10 s interval gives a 10000 ms threshold, checked every 2000 ms;
                    // going OUT clears the facility and notifies exit.
                    if (elapsedSinceEntry() > timeoutIntervalInSeconds * 1000.0F) {
                        updateState(State.OUT);

                        timer.cancel();
                        timer.purge();
                    }
                }
            }
        };

        enterTimeMillis = ClockHelper.currentTimeMillis(context);

        // check for the region timeout five times per timeout interval
        timer.schedule(timeoutTask, 0, (long)(timeoutIntervalInSeconds * 1000.0 / 5.0));
    }

    /**
     * Votes on whether a sighting may change the facility. A sighting of the current facility, or
     * any sighting while no facility is current, is always allowed.
     */
    private boolean isEntryAllowed(Facility f) {
        Log.v(TAG, ":+allow enter for facility " + f.getFacilityId() +" ?");

        long now = System.currentTimeMillis();

        Map<String,Object> event = new HashMap<>();
        event.put("timestamp",now);
        event.put("facility",f.getFacilityId());

        recentEvents.add(event);

        // Entries older than 10 s are pruned here only when the window holds more than 60 entries;
        // otherwise stale entries stay until the scoring pass below.
        if ( recentEvents.size() > 60 ) {

            List<Map<String,Object>> arrEventsToRemove = new ArrayList<>();
            for (Map<String, Object> entry : recentEvents) {

                Long itemTimestamp = (Long) entry.get("timestamp");

                long timeElapsed = now - itemTimestamp;

                if (timeElapsed > 10 * 1000) {
                    arrEventsToRemove.add(entry);
                }
            }

            Log.v(TAG, "Events to remove from window " + arrEventsToRemove.size());
            for (Map<String, Object> item : arrEventsToRemove) {
                recentEvents.remove(item);
            }
        }

        boolean enterAllowed = true;

        // switching to another facility needs a clear majority among the recent events
        if( currentFacility != null && !f.equals(currentFacility)) {

            List<Map<String,Object>> arrEventsToRemove = new ArrayList<>();
            Map<Integer, Integer> facilitiesScoreBoard = new HashMap<>();

            // Counts sightings that are 10 s old or newer per facility id and prunes the rest. The
            // sighting just added is always fresh, so the board is never empty here.
            for (Map<String, Object> entry : recentEvents) {

                long itemTimestamp = (Long) entry.get("timestamp");
                long timeElapsed = now - itemTimestamp;

                Log.v(TAG,"Time elapsed "+timeElapsed);

                if (timeElapsed > 10 * 1000) {
                    arrEventsToRemove.add(entry);
                    continue;
                }

                int item = (Integer) entry.get("facility");
                if (facilitiesScoreBoard.containsKey(item)) {
                    facilitiesScoreBoard.put(item, facilitiesScoreBoard.get(item) + 1);
                } else {
                    facilitiesScoreBoard.put(item, 1);
                }
            }

            Log.v(TAG, "Events to remove from window " + arrEventsToRemove.size());
            for (Map<String, Object> item : arrEventsToRemove) {
                recentEvents.remove(item);
            }

            Log.v(TAG, "Final score board -> " + facilitiesScoreBoard.toString() );


            // Picks the first id with the highest count in HashMap iteration order; ties are
            // caught by the check below.
            int maxScore = Integer.MIN_VALUE;
            int winner = Facility.INVALID_FACILITY_ID;
            for (Integer facilityId : facilitiesScoreBoard.keySet()) {
                int score = facilitiesScoreBoard.get(facilityId);
                if(score > maxScore) {
                    maxScore = score;
                    winner = facilityId;
                }
            }

            Log.v(TAG," Winner facility " + winner );

            // Highest count among the other ids. It stays Integer.MIN_VALUE when only one facility
            // was seen, so a lone facility wins outright.
            int secondMaxScore = Integer.MIN_VALUE;
            for (Integer facilityId: facilitiesScoreBoard.keySet()) {
                if ( facilityId != winner  ) {
                    int score = facilitiesScoreBoard.get(facilityId);
                    if (score > secondMaxScore) {
                        secondMaxScore = score;
                    }
                }
            }

            // Example: the window holds 3 sightings of current facility 7 and 4 of new facility 9,
            // so 9 wins 4 to 3 and the switch is allowed. At 3 to 3 the tie refuses it, though the
            // sighting still stays in the window for later votes.
            if ( maxScore == secondMaxScore ) {
                Log.v(TAG,"Scores tie at " + maxScore);
                enterAllowed = false;
            } else {
                enterAllowed = (winner == f.getFacilityId());
            }
        }


        return enterAllowed;
    }

    /**
     * Milliseconds since the last accepted sighting; an enterTimeMillis of 0 yields 0.
     */
    private long elapsedSinceEntry() {
        return System.currentTimeMillis() - (enterTimeMillis == 0 ? System.currentTimeMillis() : enterTimeMillis);
    }

    @Override
    public void onDiscoveredBeacon(BeaconData beacon, BluetoothScanResult scanResult) {
        Log.v(TAG, "Discovered beacon - " + beacon.identifier);
        // Beacons that map to no facility are only logged.
        Facility facility = facilityResolver.facilityForBeacon(beacon);
        if(facility != null ) {
            handleFacilityEnter(facility);
        } else {
            Log.v(TAG,"Cannot extract facility from beacon ("+beacon+")");
        }
    }

    @Override
    public void onDiscoveredPeripheral(String name, byte[] advertisedData, int rssi) {
        // not needed
    }

    @Override
    public void onDetectedBeaconSilence() {
    }

    private void notifyEnter(final Facility facility) {
        assert facility != null;

        Log.i(TAG,"Notify enter - " + (listeners == null ? 0 : listeners.size()) + " listeners - Facility " + facility.getFacilityId());

        if ( listeners != null ) {
            // Each listener gets its own new thread, so callbacks run concurrently in no fixed
            // order, and this method returns without waiting for them.
            for (final Listener listener: listeners) {
                Log.v(TAG,"Notifying " + listener.getClass().getSimpleName());
                Runnable runnable = EnterNotifier.createTask(listener,facility);
                Thread thread = new Thread(runnable);
                thread.start();
            }
        }
    }

    /**
     * Runs the callback and then logs; an exception thrown by the callback skips the log line.
     */
    private static void deliverEnter(Listener listener, Facility facility) {
        listener.onEnterFacility(facility);
        Log.v(TAG,"Done notifying" + listener.getClass().getSimpleName());
    }

    private void notifyExit(Facility facility) {
        assert facility != null;

        Log.i(TAG,"Notify exit - " + (listeners == null ? 0 : listeners.size()) + " listeners - Facility " + facility.getFacilityId());

        if ( listeners != null ) {
            for (Listener listener : listeners) {
                Log.v(TAG,"Notifying " + listener.getClass().getSimpleName());
                new Thread(ExitNotifier.createTask(listener,facility)).start();
            }
        }
    }

    private static void deliverExit(Listener listener, Facility facility) {
        listener.onExitFacility(facility);
        Log.v(TAG,"Done notifying" + listener.getClass().getSimpleName());
    }

    /**
     * Subclass hook, run by start only when scanning is enabled, before the provider is fetched
     * and started.
     */
    public abstract void prepareScanning();

    /**
     * An override must name a class the Injector resolves to a BluetoothDataProvider, or the cast
     * in start fails.
     */
    @NonNull
    protected Class getBluetoothProviderClass() {
        return BluetoothScanner.class;
    }

    @Override
    public void onConfigurationUpdate() {
        Log.i(TAG,"+ onConfigurationUpdate");

        ConfigurationManager configurationManager = Pointr.getPointr().getConfigurationManager();
        if ( configurationManager == null ) {
            Log.e(TAG, "Geofencing can't work properly, Configuration Manager is null");
            return;
        }

        CoreConfiguration configuration = configurationManager.getCurrentConfiguration();
        if ( configuration == null ) {
            Log.e(TAG, "Geofencing can't work properly, current configuration is null");
            return;
        }

        // A null geofence config counts as disabled and leads to stop. When enabled, start runs
        // again and registers with the provider and the configuration manager once more.
        if(configuration.getGeofenceManagerConfig() != null && configuration.getGeofenceManagerConfig().getEnabled()) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public void onConfigurationUpdateFail() {
        Log.i(TAG,"+ onConfigurationUpdateFail");
    }

    /**
     * Public static entry to the private delivery methods, callable from outside this class.
     */
    public static void runEnterNotification(Listener listener, Facility facility) {
        deliverEnter(listener, facility);
    }

    public static void runExitNotification(Listener listener, Facility facility) {
        deliverExit(listener, facility);
    }
}
