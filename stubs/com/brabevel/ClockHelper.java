/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): the clock the SDK reads.
 */
package com.brabevel;

import android.content.Context;

public final class ClockHelper {
    private ClockHelper() {
    }

    public static long currentTimeMillis(Context context) {
        return System.currentTimeMillis();
    }

    /** The device's registration name: the time of registration. */
    public static String getDeviceRegistrationTimeStamp(Context context) {
        return String.valueOf(currentTimeMillis(context));
    }
}
