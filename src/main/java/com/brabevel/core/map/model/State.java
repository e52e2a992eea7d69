/*
 * Holds a position, an angle in degrees and a time in milliseconds as one state; AnimationContext
 * keeps one of these as its animated state.
 */
package com.brabevel.core.map.model;

import com.brabevel.core.positioning.model.Position;

public class State {
    public Position targetPosition;
    public float degrees;
    public long timeMillis;

    public State(Position targetPosition, float degrees, long timeMillis) {
        this.targetPosition = targetPosition;
        this.degrees = degrees;
        this.timeMillis = timeMillis;
    }
}
