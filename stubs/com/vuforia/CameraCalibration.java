/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class CameraCalibration {
    public Vec2F getFieldOfViewRads() {
        // A fixed field of view; the library reports the camera's own.
        return new Vec2F(1f, 1f);
    }
}
