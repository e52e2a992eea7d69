/*
 * Stand-in for Play services Awareness (com.google.android.gms:play-services-awareness, not
 * served): the members the code calls, written from its callers. Location fences are evaluated
 * against the device's last known location when they are registered; a fence found true fires its
 * PendingIntent with the fence state, as the library does.
 */
package com.google.android.gms.awareness.fence;

import android.content.Intent;

public class FenceState {

    public static final int UNKNOWN = 0;
    public static final int FALSE = 1;
    public static final int TRUE = 2;

    static final String EXTRA_KEY = "com.google.android.gms.awareness.fence.KEY";
    static final String EXTRA_CURRENT = "com.google.android.gms.awareness.fence.CURRENT";
    static final String EXTRA_PREVIOUS = "com.google.android.gms.awareness.fence.PREVIOUS";

    private final String mKey;
    private final int mCurrent;
    private final int mPrevious;

    private FenceState(String key, int current, int previous) {
        mKey = key;
        mCurrent = current;
        mPrevious = previous;
    }

    public static FenceState extract(Intent intent) {
        return new FenceState(intent.getStringExtra(EXTRA_KEY), intent.getIntExtra(EXTRA_CURRENT, UNKNOWN),
                intent.getIntExtra(EXTRA_PREVIOUS, UNKNOWN));
    }

    public String getFenceKey() {
        return mKey;
    }

    public int getCurrentState() {
        return mCurrent;
    }

    public int getPreviousState() {
        return mPrevious;
    }
}
