/*
 * Builds and sends broadcasts that carry a geofence or beacon event together with the matching
 * list of geofences or beacons, and registers or unregisters receivers whose filters match exactly
 * those broadcasts. Each kind uses one action string and one category string, and the sender and
 * the filter must use the same pair. If the strings in one place change without the other,
 * receivers silently stop getting events. A receiver only sees events sent after it has been
 * registered. It must be unregistered on the same Context instance it was registered on.
 */
package co.braviria.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import co.braviria.sdk.location.beacon.BeaconBroadcastReceiver;
import co.braviria.sdk.location.beacon.model.BeaconEvent;
import co.braviria.sdk.location.beacon.model.VMobBeacon;
import co.braviria.sdk.location.geofence.GeofenceBroadcastReceiver;
import co.braviria.sdk.location.geofence.model.GeofenceEvent;
import co.braviria.sdk.location.geofence.model.VMobGeofence;

import java.util.ArrayList;

/**
 * Helper class to build and send geofence and beacon broadcast {@link Intent}s. {@link GeofenceBroadcastReceiver}s
 * and {@link BeaconBroadcastReceiver}s can be registered with a {@link Context} to receive these events.
 * 
 */
public class BroadcastUtils {

  /**
   * Sends the GeofenceEvent and List of VMobGeofence.
   * 
   * @param context
   * @param geofenceEvent
   */
  public static void sendGeofenceBroadcastMessage(Context context, GeofenceEvent geofenceEvent,
      ArrayList<VMobGeofence> geofences) {
    Intent intent = new Intent();
    intent.setAction("co.braviria.sdk.location.geofence.ACTION_ALL");
    intent.addCategory("co.braviria.sdk.location.geofence.CATEGORY_GEOFENCE");
    // Receivers read the event and the list back under these exact extra keys, so the keys must
    // stay in step with the receiver side.
    intent.putExtra("geofence_event", geofenceEvent);
    intent.putParcelableArrayListExtra("geofences_list", geofences);
    // Restricting the intent to the sending app's own package means only receivers in this app get
    // the event, even if another app registers the same action.
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }

  /**
   * Sends the BeaconEvent and List of VMobBeacon.
   * 
   * @param context
   * @param beaconEvent
   */
  public static void sendBeaconBroadcastMessage(Context context, BeaconEvent beaconEvent,
      ArrayList<VMobBeacon> beacons) {
    Intent intent = new Intent();
    intent.setAction("co.braviria.sdk.location.beacon.ACTION_ALL");
    intent.addCategory("co.braviria.sdk.location.beacon.CATEGORY_BEACON");
    // The extra keys differ from the geofence ones, so a receiver reads "beacon_event" and
    // "beacons_list" here.
    intent.putExtra("beacon_event", beaconEvent);
    intent.putParcelableArrayListExtra("beacons_list", beacons);
    intent.setPackage(context.getPackageName());

    // As with geofences, setPackage above keeps delivery inside this app.
    context.sendBroadcast(intent);
  }

  /**
   * Register a BroadcastReceiver to listen for GeofenceEvents.
   * 
   * @param context
   * @param receiver
   * @see GeofenceEvent
   */
  public static void registerGeofenceBroadcastReceiver(Context context, GeofenceBroadcastReceiver receiver) {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("co.braviria.sdk.location.geofence.ACTION_ALL");
    intentFilter.addCategory("co.braviria.sdk.location.geofence.CATEGORY_GEOFENCE");
    // The RECEIVER_NOT_EXPORTED constant exists only from TIRAMISU on, and it keeps other apps'
    // broadcasts away from this receiver. Older versions fall back to the two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(receiver, intentFilter);
    }
  }

  /**
   * Unregister a BroadcastReceiver.
   * 
   * @param context
   * @param receiver
   * @see IntentFilter
   */
  public static void unregisterGeofenceBroadcastReceiver(Context context, GeofenceBroadcastReceiver receiver) {
    // Android throws IllegalArgumentException when the receiver is not currently registered on
    // this context, so each register call should be paired with exactly one unregister call.
    context.unregisterReceiver(receiver);
  }

  /**
   * Register a BroadcastReceiver to listen for BeaconEvents.
   * 
   * @param context
   * @param receiver
   * @see BeaconEvent
   */
  public static void registerBeaconBroadcastReceiver(Context context, BeaconBroadcastReceiver receiver) {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("co.braviria.sdk.location.beacon.ACTION_ALL");
    intentFilter.addCategory("co.braviria.sdk.location.beacon.CATEGORY_BEACON");
    // Same version split as for geofence receivers, with the beacon action and category.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(receiver, intentFilter);
    }
  }

  /**
   * Unregister a BroadcastReceiver.
   * 
   * @param context
   * @param receiver
   * @see IntentFilter
   */
  public static void unregisterBeaconBroadcastReceiver(Context context, BeaconBroadcastReceiver receiver) {
    // Unregistering twice, or on a different context, throws just as in the geofence case.
    context.unregisterReceiver(receiver);
  }
}
