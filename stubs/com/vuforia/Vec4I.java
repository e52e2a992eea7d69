/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class Vec4I {
    private final int[] mData;

    public Vec4I() {
        mData = new int[4];
    }

    public Vec4I(int v0, int v1, int v2, int v3) {
        mData = new int[]{v0, v1, v2, v3};
    }

    public int[] getData() {
        return mData;
    }

    public void setData(int[] data) {
        System.arraycopy(data, 0, mData, 0, mData.length);
    }
}
