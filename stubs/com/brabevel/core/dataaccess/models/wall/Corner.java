/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): one corner of a wall, in map fractions, read from the wall JSON.
 */
package com.brabevel.core.dataaccess.models.wall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Corner implements Serializable {
    @SerializedName("x") @Expose private float x;
    @SerializedName("y") @Expose private float y;

    public Corner() {
    }

    public Corner(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
}
