/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class State {
    public int getNumTrackableResults() {
        return 0;
    }

    public TrackableResult getTrackableResult(int index) {
        throw new IndexOutOfBoundsException("No trackable result " + index);
    }

    public CameraCalibration getCameraCalibration() {
        return new CameraCalibration();
    }
}
