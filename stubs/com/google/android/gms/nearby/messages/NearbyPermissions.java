/*
 * Stand-in for Play services Nearby Messages (com.google.android.gms:play-services-nearby, not
 * served): the members the code calls, written from its callers. No radio is scanned here;
 * subscriptions are kept, and a sighting reaches the app as the library delivers it: the
 * subscription's PendingIntent fires with the found or lost messages, which handleIntent reads.
 */
package com.google.android.gms.nearby.messages;

public final class NearbyPermissions {

    public static final int DEFAULT = -1;
    public static final int NONE = 0;
    public static final int MICROPHONE = 1;
    public static final int BLE = 2;
    public static final int BLUETOOTH = 6;

    private NearbyPermissions() {
    }
}
