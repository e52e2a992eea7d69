/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class TrackableResult {
    private final Trackable mTrackable;
    private final Matrix34F mPose;

    public TrackableResult(Trackable trackable, Matrix34F pose) {
        mTrackable = trackable;
        mPose = pose;
    }

    public Trackable getTrackable() {
        return mTrackable;
    }

    public Matrix34F getPose() {
        return mPose;
    }
}
