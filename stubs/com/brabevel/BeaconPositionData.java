/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): where a beacon is: map fractions and level.
 */
package com.brabevel;

public class BeaconPositionData {
    private final float x;
    private final float y;
    private final int floor;
    private final boolean enabled;

    public BeaconPositionData(float x, float y, int floor, boolean enabled) {
        this.x = x;
        this.y = y;
        this.floor = floor;
        this.enabled = enabled;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public int getFloor() { return floor; }
    public int getLevel() { return floor; }
    public boolean isEnabled() { return enabled; }
}
