/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class ObjectTracker extends Tracker {
    private final TargetFinder mTargetFinder = new TargetFinder();

    public static int getClassType() {
        return 1;
    }

    public TargetFinder getTargetFinder() {
        return mTargetFinder;
    }
}
