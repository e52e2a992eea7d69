/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): rounding helpers.
 */
package com.qozix.tileview.geom;

public final class FloatMathHelper {
    private FloatMathHelper() {
    }

    public static int scale(int base, float multiplier) {
        return (int) ((base * multiplier) + 0.5f);
    }
}
