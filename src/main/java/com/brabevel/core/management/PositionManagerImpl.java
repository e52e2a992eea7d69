/*
 * Coordinates indoor positioning by starting and stopping the Bluetooth scanner, an optional
 * replay source, the position estimator and, when a gyroscope exists, sensor fusion, and by
 * receiving their callbacks. Beacon readings are checked against the facility's level range and
 * then passed to the estimator. Raw tracked positions are either published directly or handed to
 * sensor fusion. Calculated positions update lastPosition and the reroute flag, and produce a
 * geolocation from the facility's corner coordinates. Each published position feeds a one-second
 * timer that reports the position as fading and then as lost once valid updates stop. Listeners
 * are notified each on its own thread, and stop detaches the providers and resets cached state.
 */
package com.brabevel.core.management;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;

import com.brabevel.PositionProvider;
import com.brabevel.core.bluetooth.interfaces.BluetoothDataProvider;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.configuration.FacilityConfiguration;
import com.brabevel.core.configuration.PositionManagerConfiguration;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.dataaccess.models.wall.WallArray;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.positioning.model.DisplayBeacon;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;
import com.brabevel.core.utils.General;
import com.brabevel.PositionNotificationFactory;
import com.brabevel.PositionLostNotificationFactory;
import com.brabevel.PositionFadingNotificationFactory;
import com.brabevel.GeolocationNotificationFactory;
import com.brabevel.LevelChangedNotificationFactory;
import com.brabevel.StateChangedNotificationFactory;
import com.brabevel.ChosenBeaconsNotificationFactory;
import com.brabevel.BluetoothScanner;
import com.brabevel.PositionEstimator;
import com.brabevel.BeaconDataCodec;
import com.brabevel.PositionStatsRecorder;
import com.brabevel.BluetoothScanListener;
import com.brabevel.BeaconPositionData;
import com.brabevel.BeaconMeasurement;
import com.brabevel.ReplayDataProvider;
import com.brabevel.PositionServiceController;
import com.brabevel.EventRecorder;
import com.brabevel.BluetoothSupport;
import com.brabevel.BluetoothScanListener2;
import com.brabevel.BeaconData;
import com.brabevel.BluetoothScanResult;
import com.brabevel.SensorFusionProvider;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements both scan-listener interfaces so the scanner and the replay provider can deliver
 * beacons and silence events here, alongside the position, POI and wall callbacks.
 */
@Singleton
public class PositionManagerImpl implements PositionProvider, PoiManager.Listener, PositionManager, WallManager.Listener, Advertiser<PositionManager.Listener>, BluetoothScanListener, BluetoothScanListener2 {

    private static final String logTag = PositionManagerImpl.class.getName();

    //injected
    @Dependency private Context context;
    /**
     * Read again at each callback rather than cached, so facility and position-manager settings
     * are looked up whenever they are used.
     */
    @Dependency private CoreConfiguration coreConfiguration;
    @Dependency private PositionEstimator positionEstimator;
    @Dependency private PositionServiceController positionServiceController;
    @Dependency private PositionStatsRecorder positionStatsRecorder;
    @Dependency private EventRecorder eventRecorder;
    @Dependency private SensorFusionProvider sensorFusionProvider;

    /**
     * Null until start finds Bluetooth enabled in configuration and supported by the device; stop
     * checks for null before using it.
     */
    @Nullable
    private BluetoothDataProvider bluetoothDataProvider;
    /**
     * Created only when a replay resource name is configured, and registered with this object as
     * listener like the live scanner.
     */
    private ReplayDataProvider replayDataProvider;

    /**
     * POI cache keyed by level; resetState and onPoiUpdated replace it with an empty map.
     */
    private Map<Integer, List<POI>> poisByFloor;
    /**
     * Most recent published position, stored as a copy and handed out as a copy; null until the
     * first position arrives.
     */
    @Nullable
    private Position lastPosition;
    /**
     * Compared with each calculated position to decide rerouteNeeded; distanceBetween yields 0
     * while it is null.
     */
    private Position previousPosition;
    /**
     * Null whenever no listener is registered: addListener creates it lazily and removeListener
     * drops it when it empties, so every notifier checks for null.
     */
    private Set<Listener> listeners;
    private Set<DebugListener> debugListeners;

    /**
     * Registered in start when Bluetooth is supported and unregistered in stop.
     */
    private BluetoothStateReceiver bluetoothStateReceiver;
    /**
     * Set by pause and cleared by resume; positionTrackedTo uses it to decide whether raw
     * positions bypass sensor fusion.
     */
    private boolean inBackground;

    /**
     * Map size in metres, filled by start from the corner coordinates or from the facility
     * configuration, and passed to the geolocation conversion.
     */
    private float mapWidthMeters = 0f;
    private float mapHeightMeters = 0f;
    /**
     * Stays 0 when neither the corners nor the configuration supply a heading offset.
     */
    private float headingOffsetDegrees = 0f;
    private GeoPosition topLeftGeoPosition;
    private GeoPosition topRightGeoPosition;
    private GeoPosition bottomLeftGeoPosition;

    /**
     * Both are reset, to -1 and 0, whenever a calculated position carries an orientation.
     */
    private int routeIndex = -1;
    private int routeCounter = 0;
    /**
     * Decided once in start; without a gyroscope, sensor fusion is never started and raw tracked
     * positions are published directly.
     */
    private boolean hasGyroscope = false;
    /**
     * Wall-clock milliseconds of the last valid position; it stays 0 until one arrives, which the
     * loss timer reads as a very old timestamp.
     */
    private long lastValidPositionTime;
    /**
     * Created lazily by updatePositionTimestamp and set back to null by its own task once the
     * position is lost, so the next update starts a fresh timer.
     */
    private Timer timer;
    /**
     * True between the fading notification and the next valid position or loss, so fading is
     * reported once per gap.
     */
    private Boolean isFading = new Boolean ( false );

    private boolean rerouteNeeded;
    /**
     * Set by onDetectedBeaconSilence and cleared by the next beacon with negative RSSI, which also
     * resumes the estimator and restarts sensor fusion.
     */
    private AtomicBoolean beaconSilent;
    /**
     * Smoothed heading in degrees; Integer.MIN_VALUE marks that no heading has been processed yet.
     */
    private float lastHeading;
    /**
     * Loss-timer thresholds in milliseconds: beyond fadeOutTimeMillis listeners are told the
     * position is fading, beyond disappearTimeMillis that it is lost.
     */
    private float fadeOutTimeMillis;
    private float disappearTimeMillis;

    public PositionManagerImpl() {
        Log.i(logTag, "PositionManager: Constructing...");
        rerouteNeeded = false;
        beaconSilent = new AtomicBoolean(false);
        lastHeading = Integer.MIN_VALUE;
        ObjectFactory.mapClassToObject(PositionManager.class, this);
        // coreConfiguration is only available after injection, so the timing values below must be
        // read after this call.
        Injector.satisfyDependencies(this);

        // Configured values are multiplied by 1000, e.g. 5 becomes 5000 ms.
        fadeOutTimeMillis = coreConfiguration.getUserInterfaceConfiguration( ).getPinFadeOutTime( ) * 1000;
        disappearTimeMillis = coreConfiguration.getUserInterfaceConfiguration( ).getPinDisappearTime( ) * 1000;

        Log.i(logTag, "PositionManager: Constructed.");
        resetState();
    }

    @Override
    @Nullable
    public Position getLastPosition() {
        // Returns a copy so callers cannot alter the stored position; null before any position
        // arrives.
        return lastPosition == null?null:lastPosition.copy();
    }

    @Override
    public EnumSet<State> getState(Activity activity) {
        // Flags are collected independently: the permission flags appear only when coarse location
        // is not granted, and exactly one Bluetooth flag is always added.
        EnumSet<State> state = EnumSet.noneOf(State.class);

        // Check Location Permission
        int locationPermissionStatus = ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locationPermissionStatus != PackageManager.PERMISSION_GRANTED){
            if (activity != null) {
                // The rationale flag is only considered when an Activity is given, and is added
                // when the platform reports that no rationale should be shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    state.add(State.LocationAuthorizationRationaleCanShown);
                }
            }
            state.add(State.LocationAuthorizationMissing);
        }

        if (!BluetoothSupport.isSupported()) {
            state.add(State.BluetoothNotSupported);
        } else {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter.isEnabled()) {
                state.add(State.BluetoothOn);
            } else {
                state.add(State.BluetoothOff);
            }
        }
        return state;
    }

    @Override
    public void start(){
        // All steps share one try block, so an exception logs a message and skips every remaining
        // step, including starting the estimator and reading the map geometry.
        try {
            PositionManagerConfiguration positionManagerConfig = coreConfiguration.getPositionManagerConfig();
            // The scanner is created only when core Bluetooth is enabled in configuration and
            // supported by the device; its class comes from the overridable
            // getBluetoothDataProviderClass.
            if (positionManagerConfig.getCoreBluetoothEnabled() && BluetoothSupport.isSupported()){
                bluetoothDataProvider = (BluetoothDataProvider) Injector.objectForClass(getBluetoothDataProviderClass());
                bluetoothDataProvider.addListener(this);
                bluetoothDataProvider.start();
            }


            // The state receiver is registered whenever Bluetooth is supported, even if the
            // scanner was not started, so adapter state changes still reach listeners.
            if (BluetoothSupport.isSupported()) {
                IntentFilter bluetoothStateIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                bluetoothStateReceiver = new BluetoothStateReceiver();
                context.registerReceiver(bluetoothStateReceiver, bluetoothStateIntentFilter);
            }
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Gyroscope presence decides whether sensor fusion runs at all and, later in
            // positionTrackedTo, whether raw positions are published directly.
            hasGyroscope = sensorManager.getDefaultSensor (Sensor.TYPE_GYROSCOPE) != null;


            if(hasGyroscope) {
                // Sensor fusion receives the display configuration, window manager and sensor
                // manager before its listener is added and it is started.
                sensorFusionProvider.setConfiguration(context.getResources().getConfiguration());
                sensorFusionProvider.setWindowManager((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
                sensorFusionProvider.setSensorManager((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
                sensorFusionProvider.addListener(this);
                sensorFusionProvider.setSensorManager((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
                sensorFusionProvider.start();
            }

            if (positionManagerConfig.getReplayResourceName() != null) {
                replayDataProvider = Injector.objectForClass(ReplayDataProvider.class);
                replayDataProvider.addListener(this);
                replayDataProvider.start();
            }

            // Walls go to sensor fusion only when at least one exists; a NullPointerException
            // anywhere in this block is ignored, so positioning still starts without obstacle
            // handling.
            if (positionManagerConfig.getObstacleHandlingEnabled()){
                try {
                    WallManager wallManager = Pointr.getPointr().getWallManager();
                    WallArray walls = null;
                    if (wallManager != null) {
                        wallManager.addListener(this);
                        walls = wallManager.getWalls();
                    }
                    if (walls != null && walls.getWalls().size() > 0) {
                        sensorFusionProvider.setWalls(walls);
                    }
                } catch (NullPointerException e) {}
            }

            // The estimator is registered and started after the other providers.
            positionEstimator.addListener(this);
            positionEstimator.start();

            FacilityConfiguration facilityConfiguration = coreConfiguration.getFacilityConfiguration();
            if (facilityConfiguration != null){

                Double latitudeTopLeft = facilityConfiguration.getLatitudeTopLeft();
                Double latitudeTopRight = facilityConfiguration.getLatitudeTopRight();
                Double latitudeBottomLeft = facilityConfiguration.getLatitudeBottomLeft();
                // With all three corner latitudes the geometry is derived from geography: width is
                // the distance top-left to top-right, height top-left to bottom-left, and the
                // heading offset is the bearing from bottom-left to top-left. Only this branch
                // sets topLeftGeoPosition, which updateGeolocation requires.
                if (latitudeTopLeft != null && latitudeTopRight != null && latitudeBottomLeft != null) {


                    topLeftGeoPosition = new GeoPosition("");
                    topLeftGeoPosition.setLatitude(latitudeTopLeft);
                    topLeftGeoPosition.setLongitude(facilityConfiguration.getLongitudeTopLeft());

                    topRightGeoPosition = new GeoPosition("");
                    topRightGeoPosition.setLatitude(latitudeTopRight);
                    topRightGeoPosition.setLongitude(facilityConfiguration.getLongitudeTopRight());

                    bottomLeftGeoPosition = new GeoPosition("");
                    bottomLeftGeoPosition.setLatitude(latitudeBottomLeft);
                    bottomLeftGeoPosition.setLongitude(facilityConfiguration.getLongitudeBottomLeft());

                    mapWidthMeters = topLeftGeoPosition.distanceTo(topRightGeoPosition);
                    mapHeightMeters = topLeftGeoPosition.distanceTo(bottomLeftGeoPosition);
                    headingOffsetDegrees = bottomLeftGeoPosition.bearingTo(topLeftGeoPosition);

                }else {
                    // Without the corners, the configured width, height and, if present, heading
                    // offset are used, and no geolocation is produced later.
                    mapWidthMeters = facilityConfiguration.getMapWidthMeters();
                    mapHeightMeters =  facilityConfiguration.getMapHeightMeters();
                    if (facilityConfiguration.getHeadingOffset() != null) {
                        headingOffsetDegrees = facilityConfiguration.getHeadingOffset();
                    }
                }


            }
        }
        catch (Exception ex){
            Log.e(logTag, "Exception while trying to start positioning manager - " + ex.getMessage());
        }
    }

    @Override
    public void stop(){
        // The receiver may be unregistered already or never registered if start failed partway;
        // the resulting IllegalArgumentException is logged and shutdown continues.
        if(bluetoothStateReceiver != null) {
            try {
                context.unregisterReceiver(bluetoothStateReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(logTag, "BT status receiver is not registered - cannot unregister", e);
            }
        }
        if (bluetoothDataProvider!=null){
            bluetoothDataProvider.removeListener(this);
            bluetoothDataProvider.stop();
        }

        if(positionEstimator != null) {
            positionEstimator.removeListener(this);
            positionEstimator.stop();
        }

        if(sensorFusionProvider != null) {
            sensorFusionProvider.removeListener(this);
            sensorFusionProvider.stop();
        }

        if(positionServiceController != null) {
            positionServiceController.stop();
        }

        if(eventRecorder != null) {
            eventRecorder.stop();
        }

        // The replay provider is only detached as listener here, not stopped.
        if(replayDataProvider != null) {
            replayDataProvider.removeListener(this);
        }

        // Clears the reroute flag and POI cache; lastPosition, the heading and the loss timer are
        // kept.
        resetState();
    }

    @Override
    public void pause() {
        // Only sensor fusion is stopped; the scanner and estimator keep running, and inBackground
        // switches positionTrackedTo to its background path.
        if(sensorFusionProvider != null) {
            sensorFusionProvider.stop();
        }
        inBackground = true;
    }

    @Override
    public void resume() {
        if(sensorFusionProvider != null) {
            sensorFusionProvider.start();
        }
        inBackground = false;
    }

    /**
     * Subclasses can override this to supply another provider class; start casts the injected
     * object to BluetoothDataProvider.
     */
    @NonNull
    protected Class getBluetoothDataProviderClass()
    {
        return BluetoothScanner.class;
    }

    @Override
    public void onDiscoveredBeacon(BeaconData beacon, BluetoothScanResult rssiScanResult) {
        Log.v(logTag, "+ onDiscoveredBeacon (rssi "+rssiScanResult.getRssi()+")");
        // Only negative RSSI readings are processed, so 0 or positive values are dropped silently.
        // The first such reading after a silence resumes the estimator and restarts sensor fusion.
        if(rssiScanResult.getRssi() < 0) {
            if(beaconSilent.get()) {
                beaconSilent.set(false);
                positionEstimator.resume();
                sensorFusionProvider.start();
            }
            // The codec is looked up from the injector on every beacon.
            BeaconDataCodec codec = Injector.objectForClass(BeaconDataCodec.class);
            Log.v(logTag, "Codec is -> "+codec);
            BeaconPositionData positionData = codec.decode(beacon);
            if (positionData.isEnabled()) {
                int level = positionData.getLevel();
                try {
                    // Level bounds are boxed Integers; a missing facility configuration or null
                    // bound raises a NullPointerException that the catch below logs, dropping the
                    // beacon. Example: with min 0 and max 3, a beacon on level 5 is rejected with
                    // a warning.
                    Integer levelMin = coreConfiguration.getFacilityConfiguration().getMapMinLevel();
                    Integer levelMax = coreConfiguration.getFacilityConfiguration().getMapMaxLevel();


                    if (level < levelMin || level > levelMax) {
                        Log.w(logTag, "Floor mismatch (min " + levelMin + ", max " + levelMax + ") detected floor " + level);
                        return;
                    }

                    // Pairs the decoded beacon data with the reading's RSSI for the estimator.
                    BeaconMeasurement beaconMeasurement = new BeaconMeasurement(positionData, rssiScanResult.getRssi());

                    positionEstimator.addMeasurement(beaconMeasurement);
                } catch (NullPointerException e) {
                    Log.e(logTag, "Cannot process beacon, configuration problem - " + e.getMessage());
                }
            }
            else {
                Log.w(logTag, "Beacon (" + beacon + ") is disabled");
            }
        }
    }

    @Override
    public void onDiscoveredPeripheral(String address, byte[] scanRecord, int rssi)
    {
    }

    @Override
    public void onDetectedBeaconSilence(){
        // The estimator stays paused and sensor fusion stopped until onDiscoveredBeacon sees the
        // next negative-RSSI beacon.
        beaconSilent.set(true);
        positionEstimator.pause();
        sensorFusionProvider.stop();

    }

    @Override
    public void positionTrackedTo(Position p) {
        // Every raw position is recorded, but only valid ones reach the stats recorder.
        eventRecorder.record("RawPositionEvent", p);

        if (p.isValid()) {
            positionStatsRecorder.record(p);
        }

        // Since && binds tighter than ||, raw positions are published directly when in background
        // with background positioning enabled, or whenever there is no gyroscope. In the
        // foreground with a gyroscope they go to sensor fusion; in the background with background
        // positioning disabled they are dropped.
        if(inBackground && coreConfiguration.getPositionManagerConfig().getBackgroundPositioningEnabled() || !hasGyroscope){
            updatePositionTimestamp(p);

            // The first position and any level change notify listeners of the new level; otherwise
            // the copy simply replaces lastPosition.
            if(lastPosition == null && p != null) {
                lastPosition = p.copy();
                notifyLevelChanged(lastPosition.getLevel());

            }
            else if(lastPosition != null && lastPosition.getLevel() != p.getLevel()) {
                lastPosition = p.copy();
                notifyLevelChanged(lastPosition.getLevel());
            }
            else {
                lastPosition = p.copy();
            }
        }
        else if(!inBackground) {
            if(sensorFusionProvider != null) {
                sensorFusionProvider.processPosition(p);
            }
        }

    }

    @Override
    public void trackingBeacons(List<DisplayBeacon> beacons){
        // Beacon choices go to debug listeners only.
        notifyChosenBeacons(beacons);
    }

    @Override
    public void onPositionCalculated(Position p) {
        PositionManagerConfiguration positionManagerConfig = coreConfiguration.getPositionManagerConfig();
        // Recording of calculated positions is optional, unlike raw positions, which are always
        // recorded.
        if (positionManagerConfig.getEventRecordingEnabled()) {
            eventRecorder.record("PinPositionEvent", p);
        }
        // Integer.MIN_VALUE means no orientation; any real orientation resets the route counters.
        if(p.getOrientation() != Integer.MIN_VALUE) {
            routeIndex = -1;
            routeCounter = 0;

        }
        // The position is published and the loss timer refreshed before geolocation and the
        // reroute check.
        updatePositionTimestamp(p);
        updateGeolocation(p);
        // Reroute when the move since previousPosition reaches the configured threshold; while
        // previousPosition is null the distance is 0, so this holds only for a threshold of 0 or
        // less.
        rerouteNeeded = distanceBetween(p, previousPosition) >= coreConfiguration.getPathManagerConfiguration().getRerouteThresholdInMetres();

        // A first position or a level change always forces a reroute and a level notification,
        // overriding the distance result.
        if(lastPosition == null && p != null) {
            lastPosition = p.copy();
            notifyLevelChanged(lastPosition.getLevel());
            rerouteNeeded = true;
        }
        else if(lastPosition != null && lastPosition.getLevel() != p.getLevel()) {
            lastPosition = p.copy();
            notifyLevelChanged(lastPosition.getLevel());
            rerouteNeeded = true;
        }
        else {
            lastPosition = p.copy();
        }

    }

    private void updateGeolocation(Position p) {
        FacilityConfiguration facilityConfiguration = coreConfiguration.getFacilityConfiguration();

        // Geolocation needs the corner-derived origin from start; when only configured width and
        // height exist, topLeftGeoPosition stays null and nothing is sent.
        if (facilityConfiguration != null && topLeftGeoPosition != null){
            GeoPosition geoPosition = General.convertToGeoPosition( p, topLeftGeoPosition.getLatitude( ), topLeftGeoPosition.getLongitude(), mapWidthMeters, mapHeightMeters, headingOffsetDegrees );
            notifyGeolocation(geoPosition);
        }

    }

    private void resetState()
    {
        rerouteNeeded = false;
        poisByFloor = new HashMap<Integer, List<POI>>();
    }

    /**
     * The x and y differences are multiplied by the configured width and height, not the
     * corner-derived fields. Example: dx 0.1 on a 200 m wide map and dy 0.05 on a 100 m high map
     * give 20 m and 5 m, about 20.6 m. Returns 0 if either position is null.
     */
    private float distanceBetween(Position p1, Position p2) {
        float distance = 0;
        if (p1 != null && p2 != null) {
            float dx = p1.getX() - p2.getX();
            float dy = p1.getY() - p2.getY();
            float mapWidthMeters = coreConfiguration.getFacilityConfiguration().getMapWidthMeters();
            float mapHeightMeters = coreConfiguration.getFacilityConfiguration().getMapHeightMeters();
            dx*= mapWidthMeters;
            dy*= mapHeightMeters;
            // Positions on different levels add a penalty of one map diagonal per level crossed.
            if (p1.getLevel() != p2.getLevel()) {
                distance = levelDistanceMetres(p1.getLevel(), p2.getLevel()) + (float)Math.sqrt(square(dx) + square(dy));
            }
            else {
                distance = (float)Math.sqrt(square(dx) + square(dy));
            }
        }
        return distance;
    }

    private float levelDistanceMetres(int fromLevel, int toLevel) {
        float mapHeightMeters = coreConfiguration.getFacilityConfiguration().getMapHeightMeters();
        float mapWidthMeters = coreConfiguration.getFacilityConfiguration().getMapWidthMeters();
        // Example: a 200 by 100 m map has a diagonal of about 223.6 m, so going from level 1 to 3
        // adds about 447.2 m.
        return (float)Math.abs(fromLevel - toLevel) * (float)Math.sqrt(square(mapHeightMeters)+square(mapWidthMeters));
    }

    /**
     * Takes a boxed Float, so float arguments are autoboxed on each call.
     */
    private float square(Float value) { return value*value; }

    @Override
    public void onWallUpdated() {
        // Same rule as in start: only a non-empty wall set replaces the fusion walls, so an empty
        // update leaves the previous walls in place.
        if (coreConfiguration.getPositionManagerConfig().getObstacleHandlingEnabled()) {
            WallManager wallManager = Pointr.getPointr().getWallManager();
            if (wallManager != null) {
                WallArray walls = wallManager.getWalls();
                if (walls != null && walls.getWalls().size() > 0) {
                    sensorFusionProvider.setWalls(walls);
                }
            }
        }
    }


    //Heading callback
    public void onHeadingUpdated(float p) {


        // On the first update the smoothed heading starts from 0 and then climbs toward the real
        // heading by at most the throttling threshold per call.
        if(lastHeading == Integer.MIN_VALUE) {
            lastHeading = 0;
        }
        // The facility heading offset is added, then the result is wrapped into the range 0 to
        // below 360 and rounded to the nearest multiple of the rotation precision.
        float heading = p+coreConfiguration.getFacilityConfiguration().getHeadingOffset();

        while( heading < 0){
            heading += 360;
        }

        heading = heading % 360;
        //convert heading to multiples of rotation precision
        heading = Math.round(heading/coreConfiguration.getPositionManagerConfig().getRotationPrecision())*coreConfiguration.getPositionManagerConfig().getRotationPrecision();
        // Headings fall into 90-degree quadrants 0 to 3; when the new and last headings sit in
        // quadrants 3 and 0, lastHeading is shifted by 360 so the step takes the short way across
        // north.
        int newHeadingRange = (int) (heading/90.0f);
        int headingRange = (int) (lastHeading/90.0f);
        if (newHeadingRange == 3 && headingRange == 0){
            lastHeading += 360.0f;
        }
        else if (newHeadingRange == 0 && headingRange == 3){
            lastHeading -= 360.0f;
        }
        // The step toward the new heading is capped by the throttling threshold. Example:
        // precision 5, offset 0 and input 357 give 355 in quadrant 3; a last heading of 10 in
        // quadrant 0 becomes 370; with threshold 10 the step is min(15, 10) = 10, so lastHeading
        // falls to 360.
        float diff = Math.min(Math.abs(lastHeading-heading), coreConfiguration.getPositionManagerConfig().getHeadingThrottlingThresholdInDegrees());

        if (heading > lastHeading){
            lastHeading += diff;
        }
        else {
            lastHeading -= diff;
        }
    }

    @Override
    public void onPoiUpdated() {
        // Changed POIs invalidate the whole per-level cache.
        poisByFloor = new HashMap<Integer, List<POI>>();
        return;
    }

    public int getFacilityId() {
        Integer id = null;
        FacilityConfiguration facilityConfiguration = coreConfiguration.getFacilityConfiguration();
        if (facilityConfiguration != null) {
            id = facilityConfiguration.getFacilityId();
        }
        // Returns -1 when there is no facility configuration or it has no id.
        return id != null?id:-1;
    }


    @Override
    public void onTriggerPoiEntered(POI poi) {
        // Entering a trigger POI has no effect here.
        return;
    }

    private void updatePositionTimestamp(Position p) {
        // Only valid positions refresh the timestamp and clear the fading flag; invalid ones are
        // still published below but let the loss timer keep counting.
        if (p.isValid()) {
            lastValidPositionTime = Calendar.getInstance().getTimeInMillis();
            synchronized (isFading) {
                isFading = false;
            }
        }
        // A single timer checks once per second, starting immediately.
        if (timer == null) {
            //if no position is available keep checking position update
            timer = new Timer();
            synchronized (timer){
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        long currentTimestamp = Calendar.getInstance().getTimeInMillis();
                        long timeDifferenceSinceLastValidPositionUpdate = currentTimestamp - lastValidPositionTime;

                        // Example: with 5000 ms fade-out and 10000 ms disappear, a 6 s gap reports
                        // fading once and an 11 s gap reports loss, cancels the timer and clears
                        // the field so the next update starts a new one. If no valid position has
                        // arrived yet, the timestamp is 0 and the first tick reports loss.
                        if (timeDifferenceSinceLastValidPositionUpdate > disappearTimeMillis) {
                            notifyPositionLost();
                            synchronized (timer) {
                                timer.cancel();
                                timer = null;
                                synchronized (isFading) {
                                    isFading = false;
                                }
                            }
                        } else if (timeDifferenceSinceLastValidPositionUpdate > fadeOutTimeMillis) {
                            synchronized (isFading) {
                                // The flag keeps fading to one notification per gap until a valid
                                // position or a loss resets it.
                                if (!isFading) {
                                    notifyPositionFading();
                                    isFading = true;
                                }
                            }
                        }
                    }
                }, 0, 1000);
            }
        }
        // Every position, valid or not, is sent to listeners.
        notifyPositionCalculated(p);
    }

    /**
     * Each listener gets its own new thread running the factory's task, so a slow listener does
     * not block the caller, and the order of delivery across listeners is not fixed.
     */
    private synchronized void notifyPositionCalculated(final Position p) {
        if(listeners != null) {
            for (final Listener l : listeners) {
                Log.v(logTag, "Notifying " + l.getClass().getSimpleName());
                new Thread(PositionNotificationFactory.create(l, p)).start();
            }
        }
    }

    /**
     * Listener exceptions are logged and swallowed; reached through the public deliverPosition.
     */
    private static void invokePosition(Listener l, Position p)
    {
        try {
            l.onPositionCalculated(p);
            Log.v(logTag, "Done notifying" + l.getClass().getSimpleName());
        }
        catch(Exception ex)
        {
            Log.w(logTag, "Exception while notifying - " + ex.getMessage());
        }
    }

    /**
     * Called from the timer's thread, under the same lock on this object as the other notifiers.
     */
    private synchronized void notifyPositionLost() {
        if(listeners != null) {
            for (final Listener l : listeners) {
                Log.v(logTag, "Notifying Position loss to:" + l.getClass().getSimpleName());
                new Thread(PositionLostNotificationFactory.create(l)).start();
            }
        }
    }

    private static void invokePositionLost(Listener l)
    {
        try {
            l.onPositionManagerPositionIsLost();
            Log.v(logTag, "Done notifying" + l.getClass().getSimpleName());
        }
        catch(Exception ex)
        {
            Log.w(logTag, "Exception while notifying - " + ex.getMessage());
        }
    }

    private synchronized void notifyPositionFading() {
        if(listeners != null) {
            for (final Listener l : listeners) {
                Log.v(logTag, "Notifying Position fading to:" + l.getClass().getSimpleName());
                new Thread(PositionFadingNotificationFactory.create(l)).start();
            }
        }
    }

    private static void invokePositionFading(Listener l)
    {
        try {
            l.onPositionManagerPositionIsFading();
            Log.v(logTag, "Done notifying" + l.getClass().getSimpleName());
        }
        catch(Exception ex)
        {
            Log.w(logTag, "Exception while notifying - " + ex.getMessage());
        }
    }

    private synchronized void notifyGeolocation(final GeoPosition p) {
        if(listeners != null) {

            for (final Listener l : listeners) {
                Log.v(logTag, "Notifying " + l.getClass().getSimpleName());
                new Thread(GeolocationNotificationFactory.create(l, p)).start();
            }
        }
    }

    private static void invokeGeolocation(Listener l, GeoPosition p)
    {
        try
        {
            l.onGeolocationCalculated(p);
            Log.v(logTag, "Done notifying" + l.getClass().getSimpleName());
        }
        catch(Exception ex)
        {
            Log.w(logTag, "Exception while notifying - " + ex.getMessage());
        }
    }

    private synchronized void notifyLevelChanged(final int level) {
        if(listeners != null) {
            for (final Listener l : listeners) {
                Log.v(logTag, "Notifying " + l.getClass().getSimpleName());
                new Thread(LevelChangedNotificationFactory.create(l, level)).start();
            }
        }
    }

    private static void invokeLevel(Listener l, int level)
    {
        try {
            l.onLevelChanged(level);
            Log.v(logTag, "Done notifying" + l.getClass().getSimpleName());
        }
        catch(Exception ex)
        {
            Log.w(logTag, "Exception while notifying - " + ex.getMessage());
        }
    }

    /**
     * Fed by BluetoothStateReceiver with a set holding at most one Bluetooth flag.
     */
    private synchronized void notifyStateChanged(final EnumSet<State> state) {
        if(listeners != null) {
            for (final Listener l : listeners) {
                Log.v(logTag, "Notifying " + l.getClass().getSimpleName());
                new Thread(StateChangedNotificationFactory.create(l, state)).start();
            }
        }
    }

    private static void invokeState(Listener l, EnumSet state)
    {
        try {
            l.onStateChanged(state);
            Log.v(logTag, "Done notifying" + l.getClass().getSimpleName());
        }
        catch(Exception ex)
        {
            Log.w(logTag, "Exception while notifying - " + ex.getMessage());
        }
    }

    /**
     * A CopyOnWriteArraySet lets notifiers iterate a snapshot while listeners are added or
     * removed, and adding the same listener twice keeps a single entry.
     */
    @Override
    public synchronized void addListener(@NonNull Listener l) {
        if(listeners == null) {
            listeners = new CopyOnWriteArraySet<Listener>();
        }

        listeners.add(l);
    }

    @Override
    public synchronized void removeListener(@NonNull Listener l) {
        if(listeners != null) {
            listeners.remove(l);
            // Dropping the empty set lets notifiers skip work through their null check.
            if (listeners.size() == 0) {
                listeners = null;
            }
        }
    }

    /**
     * Debug listeners receive the beacons chosen by the estimator, each on its own thread.
     */
    private void notifyChosenBeacons(List<DisplayBeacon> list)
    {
        if(debugListeners != null)
        {
            for (final DebugListener l : debugListeners)
            {
                Log.v(logTag, "Notifying " + l.getClass().getSimpleName());
                new Thread ( ChosenBeaconsNotificationFactory.create (l, list) ).start();
            }
        }
    }

    private static void invokeChosenBeacons(DebugListener l, List beacons)
    {
        try
        {
            l.onChosenBeacons(beacons);
            Log.v(logTag, "Done notifying" + l.getClass().getSimpleName());
        }
        catch(Exception ex)
        {
            Log.w(logTag, "Exception while notifying - " + ex.getMessage());
        }
    }

    @Override
    public synchronized void addDebugListener(@Nullable DebugListener l) {
        if(debugListeners == null) {
            debugListeners = new CopyOnWriteArraySet<DebugListener>();
        }

        debugListeners.add(l);
    }

    @Override
    public synchronized void removeDebugListener(@Nullable DebugListener l) {
        if(debugListeners != null)
        {
            debugListeners.remove(l);
            if (debugListeners.size() == 0)
            {
                debugListeners = null;
            }
        }
    }

    /**
     * An inner class so it can call notifyStateChanged on this instance.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED))
            {
                // ERROR is the fallback when the extra is missing; it and any unlisted state
                // produce an empty set, which is still sent to listeners.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                EnumSet<State> pmState = EnumSet.noneOf(State.class);

                switch(state)
                {
                    case BluetoothAdapter.STATE_OFF:
                        pmState.add(State.BluetoothOff);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        pmState.add(State.BluetoothTurningOff);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        pmState.add(State.BluetoothOn);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        pmState.add(State.BluetoothTurningOn);
                        break;
                }
                notifyStateChanged(pmState);
            }
        }
    }

    /**
     * Public static entry points that run the matching private invoke method, which catches and
     * logs any listener exception.
     */
    public static void deliverChosenBeacons(DebugListener l, List beacons) {
        invokeChosenBeacons(l, beacons);
    }

    public static void deliverPositionLost(Listener l) {
        invokePositionLost(l);
    }

    public static void deliverLevel(Listener l, int level) {
        invokeLevel(l, level);
    }

    public static void deliverGeolocation(Listener l, GeoPosition p) {
        invokeGeolocation(l, p);
    }

    public static void deliverPosition(Listener l, Position p) {
        invokePosition(l, p);
    }

    public static void deliverState(Listener l, EnumSet state) {
        invokeState(l, state);
    }

    public static void deliverPositionFading(Listener l) {
        invokePositionFading(l);
    }
}
