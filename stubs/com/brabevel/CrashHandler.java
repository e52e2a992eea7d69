/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): logs uncaught SDK exceptions before the default handler runs.
 */
package com.brabevel;

import android.util.Log;

public class CrashHandler {
    private boolean installed;

    public synchronized void install() {
        if (installed) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e("Pointr", "Uncaught exception in " + thread.getName(), throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        installed = true;
    }
}
