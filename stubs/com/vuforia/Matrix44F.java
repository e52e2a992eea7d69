/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class Matrix44F {
    private final float[] mData = new float[16];

    public float[] getData() {
        return mData;
    }

    public void setData(float[] data) {
        System.arraycopy(data, 0, mData, 0, mData.length);
    }
}
