package com.brabevel.core.map.model;

/**
 * Context class for animations
 */
public class AnimationContext  {
    /**
     * Time base for the animation; the pair of fields is read together.
     */
    public long timeMillis;
    public State animatedState;
}
