/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): where a segment crosses a wall.
 */
package com.brabevel;

public class CrossingResult {
    private final float x;
    private final float y;

    public CrossingResult(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
}
