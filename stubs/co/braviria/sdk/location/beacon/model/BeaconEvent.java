/*
 * Stand-in for the offers SDK's BeaconEvent (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.location.beacon.model;

/** Entering or leaving a beacon region. */
public enum BeaconEvent {
    REGION_ENTRY, REGION_EXIT
}
