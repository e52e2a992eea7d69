/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class Vec3F {
    private final float[] mData;

    public Vec3F() {
        mData = new float[3];
    }

    public Vec3F(float v0, float v1, float v2) {
        mData = new float[]{v0, v1, v2};
    }

    public float[] getData() {
        return mData;
    }

    public void setData(float[] data) {
        System.arraycopy(data, 0, mData, 0, mData.length);
    }
}
