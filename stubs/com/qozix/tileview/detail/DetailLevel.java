/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): one zoom level of tiles.
 */
package com.qozix.tileview.detail;

public class DetailLevel {
    private final float scale;
    private final Object data;

    public DetailLevel(float scale, Object data) {
        this.scale = scale;
        this.data = data;
    }

    public float getScale() { return scale; }
    public Object getData() { return data; }
}
