/*
 * Wraps GLSurfaceView with one setup step that picks an ES 2 context and a colour depth. When
 * translucent it uses 8 bits per channel with alpha; otherwise it uses 5-6-5 RGB with no alpha.
 */
package com.selravik.kompis.ar;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/**
 * GL ES 2 surface the AR renderer draws into; translucent when the engine draws over the camera
 * view with alpha.
 */
public class GLView extends GLSurfaceView {

    public GLView(Context context) {
        super(context);
    }

    /**
     * Sets the EGL configuration; must be called before setRenderer.
     */
    public void init(boolean translucent, int depth, int stencil) {
        if (translucent) {
            // The surface format has to be translucent as well as the EGL config, or the alpha
            // channel does not reach the screen.
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        setEGLContextClientVersion(2);
        if (translucent) {
            setEGLConfigChooser(8, 8, 8, 8, depth, stencil);
        } else {
            setEGLConfigChooser(5, 6, 5, 0, depth, stencil);
        }
    }
}
