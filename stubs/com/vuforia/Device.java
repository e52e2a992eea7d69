/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class Device {
    public static final class MODE {
        public static final int MODE_AR = 0;
    }

    private static final Device INSTANCE = new Device();
    private boolean mViewerActive;

    public static Device getInstance() {
        return INSTANCE;
    }

    /**
     * Accepted without effect here; the library switches the device mode.
     */
    public boolean setMode(int mode) {
        return true;
    }

    public void setViewerActive(boolean active) {
        mViewerActive = active;
    }

    public boolean isViewerActive() {
        return mViewerActive;
    }

    public RenderingPrimitives getRenderingPrimitives() {
        return new RenderingPrimitives();
    }
}
