/* Stand-in for the Metaio SDK (not served by any registry): a plain engine that lets the code run; it tracks nothing by itself. */
package com.metaio.sdk;

import android.content.Context;
import android.view.SurfaceView;

/** The camera preview view of the engine. */
public class CameraView extends SurfaceView {
    private boolean mPreviewing;
    private boolean mPreviewCallbackEnabled;

    public CameraView(Context context) {
        super(context);
    }

    /**
     * Only sets a flag; no camera frames are shown.
     */
    public void startPreview() {
        mPreviewing = true;
    }

    public void stopPreview() {
        mPreviewing = false;
    }

    public void enablePreviewCallback(boolean enable) {
        mPreviewCallbackEnabled = enable;
    }
}
