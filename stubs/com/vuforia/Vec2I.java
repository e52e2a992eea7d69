/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class Vec2I {
    private final int[] mData;

    public Vec2I() {
        mData = new int[2];
    }

    public Vec2I(int v0, int v1) {
        mData = new int[]{v0, v1};
    }

    public int[] getData() {
        return mData;
    }

    public void setData(int[] data) {
        System.arraycopy(data, 0, mData, 0, mData.length);
    }
}
