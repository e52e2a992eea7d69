/*
 * Stand-in for Play services Awareness (com.google.android.gms:play-services-awareness, not
 * served): the members the code calls, written from its callers. Location fences are evaluated
 * against the device's last known location when they are registered; a fence found true fires its
 * PendingIntent with the fence state, as the library does.
 */
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FenceUpdateRequest {

    final List<String> removals;
    final Map<String, Object[]> additions;

    private FenceUpdateRequest(List<String> removals, Map<String, Object[]> additions) {
        this.removals = removals;
        this.additions = additions;
    }

    public static final class Builder {
        private final List<String> mRemovals = new ArrayList<>();
        private final Map<String, Object[]> mAdditions = new LinkedHashMap<>();

        public Builder addFence(String fenceKey, AwarenessFence fence, PendingIntent pendingIntent) {
            mAdditions.put(fenceKey, new Object[] {fence, pendingIntent});
            return this;
        }

        public Builder removeFence(String fenceKey) {
            mRemovals.add(fenceKey);
            mAdditions.remove(fenceKey);
            return this;
        }

        public FenceUpdateRequest build() {
            return new FenceUpdateRequest(mRemovals, mAdditions);
        }
    }
}
