/* Stand-in for the Metaio SDK (not served by any registry): a plain engine that lets the code run; it tracks nothing by itself. */
package com.metaio.sdk.jni;

/** One device camera as the engine lists it. */
public class Camera {
    public static final int FACE_BACK = 0;
    public static final int FACE_FRONT = 1;

    private final int mIndex;
    private final int mFacing;
    private Vector2di mResolution = new Vector2di(640, 480);
    private int mDownsample = 1;

    public Camera(int index, int facing) {
        mIndex = index;
        mFacing = facing;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getFacing() {
        return mFacing;
    }

    public void setResolution(Vector2di resolution) {
        mResolution = resolution;
    }

    public void setDownsample(int downsample) {
        mDownsample = downsample;
    }
}
