/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class Vec2F {
    private final float[] mData;

    public Vec2F() {
        mData = new float[2];
    }

    public Vec2F(float v0, float v1) {
        mData = new float[]{v0, v1};
    }

    public float[] getData() {
        return mData;
    }

    public void setData(float[] data) {
        System.arraycopy(data, 0, mData, 0, mData.length);
    }
}
