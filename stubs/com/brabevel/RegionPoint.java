/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): one corner of an area POI's
 * outline, in map fractions.
 */
package com.brabevel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegionPoint implements Serializable {
    @SerializedName("x") private double x;
    @SerializedName("y") private double y;

    public double getX() { return x; }
    public double getY() { return y; }
}
