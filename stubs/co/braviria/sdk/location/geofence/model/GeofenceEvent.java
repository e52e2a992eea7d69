/*
 * Stand-in for the offers SDK's GeofenceEvent (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.location.geofence.model;

/** Entering or leaving a geofence. */
public enum GeofenceEvent {
    ENTRY, EXIT
}
