/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): a position on a facility map: x and y as fractions of the map, level, orientation in degrees, accuracy, time.
 */
package com.brabevel.core.positioning.model;

import java.io.Serializable;

public class Position implements Serializable {

    private float x;
    private float y;
    private int level;
    private int orientation;
    private float accuracy;
    private long timeStamp;

    public Position() {
    }

    public Position(float x, float y, int level, int orientation) {
        this.x = x;
        this.y = y;
        this.level = level;
        this.orientation = orientation;
        this.timeStamp = System.currentTimeMillis();
    }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }

    public Position copy() {
        Position p = new Position(x, y, level, orientation);
        p.accuracy = accuracy;
        p.timeStamp = timeStamp;
        return p;
    }

    /** On the map (0..1 on both axes). */
    public boolean isValid() {
        return x >= 0 && x <= 1 && y >= 0 && y <= 1;
    }

    @Override
    public String toString() {
        return "Position[x=" + x + ", y=" + y + ", level=" + level + ", orientation=" + orientation
                + ", accuracy=" + accuracy + ", time=" + timeStamp + "]";
    }
}
