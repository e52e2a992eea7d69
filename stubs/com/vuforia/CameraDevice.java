/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

/** The AR camera; no device is opened by this stand-in. */
public class CameraDevice {
    public static final class MODE {
        public static final int MODE_DEFAULT = -1;
    }

    private static final CameraDevice INSTANCE = new CameraDevice();

    public static CameraDevice getInstance() {
        return INSTANCE;
    }

    /**
     * This always fails here; the library returns true once the camera opens.
     */
    public boolean init(int camera) {
        return false;
    }

    public boolean deinit() {
        return true;
    }

    public boolean selectVideoMode(int mode) {
        return false;
    }

    public VideoMode getVideoMode(int mode) {
        return new VideoMode();
    }

    public boolean start() {
        return false;
    }

    public boolean stop() {
        return true;
    }

    public boolean setFocusMode(int mode) {
        return false;
    }

    public CameraCalibration getCameraCalibration() {
        return new CameraCalibration();
    }
}
