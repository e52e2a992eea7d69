/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): a step detected by sensor fusion.
 */
package com.brabevel;

public class MovementInfo {
    private final long timestamp;
    private final float heading;
    private final float stepLength;

    public MovementInfo(long timestamp, float heading, float stepLength) {
        this.timestamp = timestamp;
        this.heading = heading;
        this.stepLength = stepLength;
    }

    public long getTimestamp() { return timestamp; }
    public float getHeading() { return heading; }
    public float getStepLength() { return stepLength; }
}
