/*
 * Stand-in for Play services Awareness (com.google.android.gms:play-services-awareness, not
 * served): the members the code calls, written from its callers. Location fences are evaluated
 * against the device's last known location when they are registered; a fence found true fires its
 * PendingIntent with the fence state, as the library does.
 */
package com.google.android.gms.awareness;

import android.content.Context;

public final class Awareness {

    private Awareness() {
    }

    public static FenceClient getFenceClient(Context context) {
        return new FenceClient(context);
    }
}
