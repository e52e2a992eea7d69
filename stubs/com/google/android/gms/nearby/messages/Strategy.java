/*
 * Stand-in for Play services Nearby Messages (com.google.android.gms:play-services-nearby, not
 * served): the members the code calls, written from its callers. No radio is scanned here;
 * subscriptions are kept, and a sighting reaches the app as the library delivers it: the
 * subscription's PendingIntent fires with the found or lost messages, which handleIntent reads.
 */
package com.google.android.gms.nearby.messages;

public final class Strategy {

    public static final Strategy DEFAULT = new Strategy(false);
    public static final Strategy BLE_ONLY = new Strategy(true);

    final boolean bleOnly;

    private Strategy(boolean bleOnly) {
        this.bleOnly = bleOnly;
    }
}
