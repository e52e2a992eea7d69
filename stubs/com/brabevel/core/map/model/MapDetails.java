/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): where a facility map archive is and its size in pixels.
 */
package com.brabevel.core.map.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MapDetails implements Serializable {
    @SerializedName("url") private String url;
    @SerializedName("width") private int width;
    @SerializedName("height") private int height;

    public String getUrl() { return url; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
