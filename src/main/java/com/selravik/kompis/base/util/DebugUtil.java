package com.selravik.kompis.base.util;

import android.os.Looper;

import timber.log.Timber;

// Collection of useful methods used during debugging
public class DebugUtil {

    private DebugUtil() {}

    // Checks if the current method is called on the main thread or not
    // If its not the main thread it will print the supplied error message
    public static void checkIfMainThread(String className, String methodName) {
        // Only logs; the call still proceeds on the wrong thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Timber.e("%s::%s called on the thread: %s", className, methodName, Thread.currentThread().getName());
        }
    }
}
