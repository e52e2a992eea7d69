/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

import android.app.Activity;

/**
 * Engine entry points. No licence key is accepted here: init always answers the
 * invalid-licence error, so the callers' failure path runs.
 */
public class Vuforia {
    public static final int INIT_ERROR = -1;
    public static final int INIT_LICENSE_ERROR_INVALID_KEY = -5;

    public interface UpdateCallbackInterface {
        void Vuforia_onUpdate(State state);
    }

    private static UpdateCallbackInterface sCallback;

    public static void setInitParameters(Activity activity, int flags, String licenseKey) {
    }

    public static int init() {
        return INIT_LICENSE_ERROR_INVALID_KEY;
    }

    public static void deinit() {
        sCallback = null;
    }

    public static boolean setHint(long hint, int value) {
        return false;
    }

    public static void registerCallback(UpdateCallbackInterface callback) {
        sCallback = callback;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onSurfaceCreated() {
    }

    public static void onSurfaceChanged(int width, int height) {
    }

    public static boolean requiresAlpha() {
        return false;
    }
}
