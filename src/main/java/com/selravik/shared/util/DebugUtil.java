/*
 * Logs an error with the caller's class, method and current thread name whenever it runs off the
 * main looper's thread; it never throws.
 */
package com.selravik.shared.util;

import android.os.Looper;
import android.support.annotation.NonNull;

import timber.log.Timber;

public class DebugUtil {

    private DebugUtil() { }

    public static void checkIfMainThread(@NonNull String className, @NonNull String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Timber.e("%s::%s called on the thread: %s", className, methodName,
                    Thread.currentThread().getName());
        }
    }
}
