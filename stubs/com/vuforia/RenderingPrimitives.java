/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class RenderingPrimitives {
    public ViewList getRenderingViews() {
        return new ViewList(VIEW.VIEW_SINGULAR);
    }

    public Vec4I getViewport(int view) {
        return new Vec4I(0, 0, 0, 0);
    }

    public Matrix44F getProjectionMatrix(int view, CameraCalibration calibration, boolean adjustForViewportCentre) {
        return new Matrix44F();
    }

    public Matrix34F getEyeDisplayAdjustmentMatrix(int view) {
        return new Matrix34F();
    }

    public Matrix34F getVideoBackgroundProjectionMatrix(int view, boolean adjustForViewportCentre) {
        return new Matrix34F();
    }

    public Mesh getVideoBackgroundMesh(int view) {
        return new Mesh();
    }
}
