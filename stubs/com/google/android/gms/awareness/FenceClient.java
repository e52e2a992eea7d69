/*
 * Stand-in for Play services Awareness (com.google.android.gms:play-services-awareness, not
 * served): the members the code calls, written from its callers. Location fences are evaluated
 * against the device's last known location when they are registered; a fence found true fires its
 * PendingIntent with the fence state, as the library does.
 */
package com.google.android.gms.awareness;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.awareness.fence.FenceRegistry;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FenceClient {

    private final Context mContext;

    FenceClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public Task<Void> updateFences(FenceUpdateRequest request) {
        try {
            FenceRegistry.update(mContext, request, lastLocation());
            // The task is already complete on return; the library's task completes later, once
            // Play services has applied the update.
            return Tasks.forResult(null);
        } catch (PendingIntent.CanceledException | SecurityException e) {
            return Tasks.forException(e);
        }
    }

    private Location lastLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
