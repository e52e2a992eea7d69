/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): a beacon chosen for positioning, as the debug views show it.
 */
package com.brabevel.core.positioning.model;

public class DisplayBeacon {
    private final float x;
    private final float y;
    private final float distance;

    public DisplayBeacon(float x, float y, float distance) {
        this.x = x;
        this.y = y;
        this.distance = distance;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    /** Estimated distance from the device, in map fractions. */
    public float getDistance() { return distance; }
}
