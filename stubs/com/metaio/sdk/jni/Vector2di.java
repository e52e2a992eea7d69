/* Stand-in for the Metaio SDK (not served by any registry): a plain engine that lets the code run; it tracks nothing by itself. */
package com.metaio.sdk.jni;

public class Vector2di {
    private final int mX;
    private final int mY;

    public Vector2di(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
