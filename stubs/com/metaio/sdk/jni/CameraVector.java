/* Stand-in for the Metaio SDK (not served by any registry): a plain engine that lets the code run; it tracks nothing by itself. */
package com.metaio.sdk.jni;

import java.util.ArrayList;
import java.util.List;

public class CameraVector {
    private final List<Camera> mCameras = new ArrayList<>();

    public void add(Camera camera) {
        mCameras.add(camera);
    }

    public Camera get(int index) {
        return mCameras.get(index);
    }

    public long size() {
        return mCameras.size();
    }

    public boolean isEmpty() {
        return mCameras.isEmpty();
    }
}
