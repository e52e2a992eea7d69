/*
 * Stand-in for Play services Awareness (com.google.android.gms:play-services-awareness, not
 * served): the members the code calls, written from its callers. Location fences are evaluated
 * against the device's last known location when they are registered; a fence found true fires its
 * PendingIntent with the fence state, as the library does.
 */
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.HashMap;
import java.util.Map;

/** The fences registered in this process, by key, with their last state. */
public final class FenceRegistry {

    private static final Map<String, Object[]> FENCES = new HashMap<>();
    private static final Map<String, Integer> STATES = new HashMap<>();

    private FenceRegistry() {
    }

    public static synchronized void update(Context context, FenceUpdateRequest request, Location location)
            throws PendingIntent.CanceledException {
        for (String key : request.removals) {
            FENCES.remove(key);
            STATES.remove(key);
        }
        for (Map.Entry<String, Object[]> e : request.additions.entrySet()) {
            FENCES.put(e.getKey(), e.getValue());
            AwarenessFence fence = (AwarenessFence) e.getValue()[0];
            int previous = STATES.containsKey(e.getKey()) ? STATES.get(e.getKey()) : FenceState.UNKNOWN;
            int current = location == null ? FenceState.UNKNOWN
                    : fence.holds(location) ? FenceState.TRUE : FenceState.FALSE;
            STATES.put(e.getKey(), current);
            if (current != previous) {
                Intent state = new Intent();
                state.putExtra(FenceState.EXTRA_KEY, e.getKey());
                state.putExtra(FenceState.EXTRA_CURRENT, current);
                state.putExtra(FenceState.EXTRA_PREVIOUS, previous);
                ((PendingIntent) e.getValue()[1]).send(context, 0, state);
            }
        }
    }
}
