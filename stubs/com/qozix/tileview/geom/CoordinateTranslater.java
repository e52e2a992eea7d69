/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): translates map coordinates (relative to the defined bounds) to pixels.
 */
package com.qozix.tileview.geom;

public class CoordinateTranslater {
    private double left = 0, top = 0, right = 1, bottom = 1;
    private int width;
    private int height;

    public void setBounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int translateX(double x) {
        return (int) (width * (x - left) / (right - left));
    }

    public int translateY(double y) {
        return (int) (height * (y - top) / (bottom - top));
    }

    public int translateAndScaleX(double x, float scale) {
        return (int) (translateX(x) * scale);
    }

    public int translateAndScaleY(double y, float scale) {
        return (int) (translateY(y) * scale);
    }
}
