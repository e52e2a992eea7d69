/*
 * Runs as a sticky Android service that watches for BLE beacons whose first identifier matches
 * UUIDs from the server configuration, and reports region entries and delayed exits as broadcasts
 * and logged activities. Monitoring through the AltBeacon manager calls didEnterRegion, which only
 * starts ranging. The first non-empty ranging result records the region in a static map and
 * reports an entry, while didExitRegion only stamps an exit time. A single-thread scheduler
 * periodically reports exits whose stamp is older than the configured delay, and stops itself once
 * the map is empty. Each map entry is also written as JSON through SharedPreferencesUtils, so
 * visible regions survive a restart, and getVisibleBeacons exposes their beacons to other code.
 */
package co.braviria.sdk.location.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import co.braviria.sdk.VMob;
import co.braviria.sdk.activity.ActivityUtils;
import co.braviria.sdk.activity.model.Activity;
import co.braviria.sdk.activity.model.ActivityFactory;
import co.braviria.sdk.activity.model.ActivityType;
import co.braviria.sdk.configuration.ConfigurationUtils;
import co.braviria.sdk.configuration.model.ServerConfiguration;
import co.braviria.sdk.location.beacon.model.BeaconEvent;
import co.braviria.sdk.location.beacon.model.BeaconRegion;
import co.braviria.sdk.location.beacon.model.VMobBeacon;
import co.braviria.sdk.util.BroadcastUtils;
import co.braviria.sdk.util.SharedPreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BleNotAvailableException;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconScannerService extends Service implements BeaconConsumer, MonitorNotifier,
		RangeNotifier {
	/**
	 * Regions are dropped once their entry timestamp is older than this, whether or not an exit
	 * was ever stamped, so a stale entry cannot stay visible forever.
	 */
	private static final long MAX_BEACONS_SAVED_TIME = 5 * 60 * 60 * 1000; // 5 hours

	private static final String VMOB_REGION = "VMobRegion";
	private static final String BEACON_UUID_DELIMITER = ",";
	private static final String TAG = BeaconScannerService.class.getName();

	/**
	 * The map is static and is touched by both the executor thread and the scanner callbacks, so
	 * every change to it holds this lock. getVisibleBeacons also reads it under the lock.
	 */
	private static final Object LOCK = new Object();

	private boolean mBeaconManagerBound = false;
	
	private String[] mBeaconsUUIDs;

	private BeaconManager mBeaconManager;
	private ScheduledThreadPoolExecutor mScheduledExecutor;

	private static final DateFormat DATE_FORMAT_EN_US = new SimpleDateFormat(
			"MMM d, yyyy HH:mm:ss", Locale.US);
	/**
	 * Dates are written as "MMM d, yyyy HH:mm:ss" in the US locale, so a round trip through
	 * preferences drops the milliseconds. The deserializer yields null for a JSON null, an empty
	 * string or text that does not parse, instead of throwing.
	 */
	private static Gson sGson = new GsonBuilder()
			.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
				@Override
				public JsonElement serialize(Date src, Type typeOfSrc,
						JsonSerializationContext context) {
					return new JsonPrimitive(DATE_FORMAT_EN_US.format(src));
				}
			})
			.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
				@Override
				public Date deserialize(JsonElement json, Type typeOfT,
						JsonDeserializationContext context)
						throws JsonParseException {
					Date date = null;

					if (!json.isJsonNull()) {
						final String string = json.getAsString();
						if (!TextUtils.isEmpty(string)) {
							try {
								date = DATE_FORMAT_EN_US.parse(string);
							} catch (ParseException e) {
							}
						}
					}
					return date;
				}
			}).create();

	// map with <region id, BeaconRegion>
	private static HashMap<String, BeaconRegion> sVisibleBeaconRegions = new HashMap<>();

	// region exit delay in seconds
	private int mBeaconRegionExitDelay;

	@Override
	public void onCreate() {
		super.onCreate();

		// stopSelf does not end onCreate by itself, so the return is needed to skip setup.
		// onDestroy then finds an unbound manager and a null executor and does nothing harmful.
		if(!VMob.isInitialized()) {
			stopSelf();
			return;
		}

		mBeaconRegionExitDelay = ConfigurationUtils.getBeaconRegionExitDelay();

		// load previously saved visible beacon regions (if any)
		final String[] regionsJson = SharedPreferencesUtils.getReportedBeaconRegions();
		// Restoring persisted regions lets exits that were pending when the service last died
		// still be reported after the delay.
		for (String regionJson : regionsJson) {
			final BeaconRegion region = sGson.fromJson(regionJson, BeaconRegion.class);
			sVisibleBeaconRegions.put(region.getRegionId(), region);
		}

		mBeaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
		// The layout declares three identifier fields, which come back as getId1, getId2 and
		// getId3 when VMobBeacon objects are built in processRegionEntry.
		mBeaconManager.getBeaconParsers().add(
				new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

		try {
			if(!mBeaconManager.checkAvailability()) {
				stopSelf();
			} else {
				ServerConfiguration config = ConfigurationUtils.getServerConfig();
				if(config != null) {
					startDiscoveryService(config.getBeaconRegions());
					// exit events schedule service
					if(!sVisibleBeaconRegions.isEmpty()) {
						startExitEventsScheduler();
					}
				} else {
					stopSelf();
				}
			}
		} catch (BleNotAvailableException e) {
			Log.w(TAG, "Bluetooth LE is not supported by this device", e);
			stopSelf();
		}
	}

	private void startExitEventsScheduler() {
		mScheduledExecutor = new ScheduledThreadPoolExecutor(1);
		mScheduledExecutor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				sendExitEvents();
			}
		}, 0, mBeaconRegionExitDelay/2, TimeUnit.SECONDS);
	}

	private void stopExitEventsScheduler() {
		if(mScheduledExecutor != null) {
			mScheduledExecutor.shutdown();
			mScheduledExecutor = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system recreates the service after killing it, and onCreate reloads the persisted
		// regions.
		return START_STICKY;
	}

	private void startDiscoveryService(String beaconUUIDs) {
		if (!TextUtils.isEmpty(beaconUUIDs)) {
			Log.d(TAG, "Starting beacons discovery service...");
			
			// For example, "a,b" yields two UUIDs and so two monitored regions, "VMobRegion_a" and
			// "VMobRegion_b".
			mBeaconsUUIDs = beaconUUIDs.split(BeaconScannerService.BEACON_UUID_DELIMITER);
			// bind connects asynchronously and onBeaconServiceConnect reads mBeaconsUUIDs, so the
			// array must be set before this call.
			mBeaconManager.bind(this);
			mBeaconManagerBound = true;
		} else {
			Log.d(TAG, "No beacon UUIDs received, discovery stopped");
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onBeaconServiceConnect() {
		Log.d(TAG, "Beacons discovery service is connected");
		mBeaconManager.setRangeNotifier(this);
		mBeaconManager.setMonitorNotifier(this);

		try {
			for (String beaconUUID : mBeaconsUUIDs) {
				final String region = VMOB_REGION + "_" + beaconUUID;
				Log.d(TAG, "Start monitoring beacon region: " + region);
				// With the second and third identifiers null, the region matches every beacon
				// carrying this UUID, whatever its other two identifiers are.
				mBeaconManager.startMonitoringBeaconsInRegion(new Region(region, Identifier
						.parse(beaconUUID), null, null));
			}
			// Scans last 1100 ms with a 2000 ms pause between them; updateScanPeriods applies the
			// new values to the running scanner.
			mBeaconManager.setForegroundScanPeriod(1100L);
            mBeaconManager.setForegroundBetweenScanPeriod(2000L);
            mBeaconManager.updateScanPeriods();
		} catch (RemoteException ex) {
			Log.e(TAG, "Error while starting beacon monitoring", ex);
		}
	}

	@Override
	public void didEnterRegion(Region region) {
		Log.d(TAG, String.format("Entering beacon region \"%s\"", region.toString()));
		// try to get proximity from beacon 
		try {
            // Entry is not reported here. It is reported in didRangeBeaconsInRegion once ranging
            // returns beacons, because the report needs the beacons' identifiers and distances.
            mBeaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
			Log.d(TAG, String.format("Error while starting ranging " + "beacons in region \"%s\"", 
					region.toString()), e);
        }
	}

	@Override
	public void didDetermineStateForRegion(int state, Region region) {

	}

	@Override
	public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
	    // Empty batches are ignored and ranging keeps going until a batch holds at least one
	    // beacon.
	    if(!beacons.isEmpty()) {
			// The map key is the region's UUID string, not the "VMobRegion_" id, so entry, exit
			// and persistence all agree on the same key.
			processRegionEntry(region.getId1().toString(), beacons);
			// stop ranging beacons after getting first beacon (we need just one to get region info) 
			try {
				mBeaconManager.stopRangingBeaconsInRegion(region);
 			} catch (RemoteException e) {
 				Log.d(TAG, String.format("Error while stopping ranging beacons " + 
 						"in region \"%s\"", region.toString()), e);
			}
        }
	}

	@Override
	public void didExitRegion(Region region) {
		Log.d(TAG, String.format("Exiting beacon region \"%s\"", region.toString()));
		// Ranging is stopped here as well, because a region can be left before any non-empty
		// ranging batch stopped it.
		processRegionExit(region.getId1().toString());
		// stop ranging beacons once the region has been left
		try {
			mBeaconManager.stopRangingBeaconsInRegion(region);
		} catch (RemoteException e) {
			Log.d(TAG, String.format("Error while stopping ranging beacons " + 
					"in region \"%s\"", region.toString()), e);
		}
	}
	
	/**
	 * Broadcasts first and then logs an activity, mapping REGION_ENTRY to BEACON_ENTRY and any
	 * other event to BEACON_EXIT.
	 */
	private void reportBeaconsActivity(BeaconEvent event, ArrayList<VMobBeacon> beacons) {
		// send broadcast to activity
		BroadcastUtils.sendBeaconBroadcastMessage(this, event, beacons);
		// save activity to storage
		Activity activity = ActivityFactory.beaconActivity(
				event == BeaconEvent.REGION_ENTRY ? 
						ActivityType.BEACON_ENTRY : 
						ActivityType.BEACON_EXIT, 
				beacons);
        ActivityUtils.logActivity(activity);
	}
	
    /**
     * A region already in the map only has its exit stamp cleared. A brief drop-out and re-entry
     * inside the exit delay therefore cancels the pending exit, and no exit and entry pair is
     * reported. In both cases the region is persisted again.
     */
    private void processRegionEntry(String regionUuid, Collection<Beacon> beacons) {
		synchronized (LOCK) {
    		// remove expired beacon regions
			removeExpiredRegions();
			
			// check if this is new region entry or it was still being monitored (just reported by BLE scanner)
			BeaconRegion reportedRegion = sVisibleBeaconRegions.get(regionUuid);
	    	if(reportedRegion == null) {
	    		// report this as entry event only if it wasn't already monitored (hence it's just reported)
		    	final HashSet<VMobBeacon> beaconSet = new HashSet<>();
		    	for (Beacon beacon : beacons) {
		    		beaconSet.add(new VMobBeacon(beacon.getId1().toString(), 
		    				beacon.getId2().toInt(), 
		    				beacon.getId3().toInt(), 
		    				beacon.getDistance()));
				}
		    	reportedRegion = new BeaconRegion(regionUuid, new Date(), beaconSet);
	    		sVisibleBeaconRegions.put(regionUuid, reportedRegion);
	    		// report entering beacon region
	            reportBeaconsActivity(BeaconEvent.REGION_ENTRY, new ArrayList<>(beaconSet));
	            // start exit events scheduled service if it's stopped and we have regions to report
	            if(mScheduledExecutor == null) {
	            	// A null executor means the scheduler is not running, either because it was
	            	// never started or because sendExitEvents shut it down when the map emptied.
	            	startExitEventsScheduler();
	            }
	    	} else {
	    		// this region is still being monitored, just reported again 
	    		// reset exit timestamp for report region
		    	reportedRegion.setExitTimestamp(null);
	    	}
	        // persist region info
	        SharedPreferencesUtils.writeReportedBeaconRegion(regionUuid, sGson.toJson(reportedRegion));
		}        
    }
    
    /**
     * Only stamps the exit time; sendExitEvents reports the exit later. A region absent from the
     * map, for example one never ranged or already expired, is ignored.
     */
    private void processRegionExit(final String regionUuid) {
    	synchronized (LOCK) {
    		// remove expired beacon regions
    		removeExpiredRegions();
    		// set exit timestamp for updating persisted data
        	BeaconRegion reportedRegion = sVisibleBeaconRegions.get(regionUuid);
        	if(reportedRegion != null) {
	        	reportedRegion.setExitTimestamp(new Date());
	        	// persist region info
	            SharedPreferencesUtils.writeReportedBeaconRegion(regionUuid, sGson.toJson(reportedRegion));
        	}
		}
    }
    
    private void sendExitEvents() {
    	synchronized (LOCK) {
	    	Log.d(TAG, "Trying to send beacon exits");
	    	try {
	    		// For example, with a 30 s delay the threshold is now minus 30000 ms, and a region
	    		// stamped 45 s ago is reported.
	    		final Date thresholdTime = new Date(System.currentTimeMillis() - mBeaconRegionExitDelay * 1000);
	    		removeExpiredRegions();
		    	// Iterating a copied key array lets the loop remove entries without a
		    	// ConcurrentModificationException from the live key set.
		    	final String[] regions = sVisibleBeaconRegions.keySet().toArray(new String[sVisibleBeaconRegions.size()]);
		    	for (String regionId : regions) {
		    		BeaconRegion region = sVisibleBeaconRegions.get(regionId);
		    		final Date regionExitTimestamp = region.getExitTimestamp();
		    		if(regionExitTimestamp != null && regionExitTimestamp.before(thresholdTime)) {
		    			// remove from visible regions and report exit event
		    			removeBeaconRegionFromCache(region);
		    			reportBeaconsActivity(BeaconEvent.REGION_EXIT, new ArrayList<>(region.getBeacons()));
		    		}
				}
			} catch (Exception e) {
				Log.e(TAG, "Error while sending beacon exit events", e);
			}
	    	if(sVisibleBeaconRegions.isEmpty()) {
	    		// The executor is shut down and nulled from inside its own task;
	    		// processRegionEntry creates a new one on the next new region.
	    		stopExitEventsScheduler();
	    	}
		} 	
    }

	/**
	 * Callers already hold LOCK. Expiry uses the entry timestamp, so a region entered 5 h 1 min
	 * ago is removed without an exit report, and a later ranging result reports it as a fresh
	 * entry.
	 */
	private void removeExpiredRegions() {
		final Date expirationThreshold = new Date(System.currentTimeMillis() - MAX_BEACONS_SAVED_TIME);
    	final String[] regions = sVisibleBeaconRegions.keySet().toArray(new String[sVisibleBeaconRegions.size()]);
    	for (String regionId : regions) {
    		BeaconRegion region = sVisibleBeaconRegions.get(regionId);
    		if(expirationThreshold.after(region.getEntryTimestamp())) {
    			Log.d(TAG, "Beacon region expired, removed from store: " + regionId);
    			removeBeaconRegionFromCache(region);
    		}
		}
	}

	/**
	 * Removes the region from memory and from persisted preferences together, so a restart does
	 * not bring it back.
	 */
	private void removeBeaconRegionFromCache(BeaconRegion region) {
		final String regionId = region.getRegionId();
		sVisibleBeaconRegions.remove(regionId);
		SharedPreferencesUtils.removeReportedBeaconRegion(regionId);
	}
    
    /**
     * Get last visible beacons list.
     *
     * @return a list of all currently visible beacons (empty if none)
     */
    public static List<VMobBeacon> getVisibleBeacons() {
    	// A new list is built under the lock, so callers can use it without touching the shared
    	// map. Beacons from every region are concatenated, and the list is empty when no region is
    	// visible.
    	List<VMobBeacon> visibleBeacons = new ArrayList<>();
    	synchronized (LOCK) {
	    	for (BeaconRegion beaconRegion : sVisibleBeaconRegions.values()) {
				visibleBeacons.addAll(beaconRegion.getBeacons());
			}
    	}
    	return visibleBeacons;
    }
	
	@Override
	public void onDestroy() {
		// The manager is bound only when startDiscoveryService ran, so a service that stopped
		// early in onCreate must not unbind.
		if(mBeaconManagerBound) {
			mBeaconManagerBound = false;
			mBeaconManager.unbind(this);
		}
		stopExitEventsScheduler();
		Log.d(TAG, "Beacons monitoring service has stopped");
	}
}
