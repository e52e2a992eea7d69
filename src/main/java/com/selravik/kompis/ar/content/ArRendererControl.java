/*
 * Callback that draws one view's content from the frame's tracking State and GL projection matrix.
 */
package com.selravik.kompis.ar.content;

import com.vuforia.State;

interface ArRendererControl {
    void renderFrame(State state, float[] projectionMatrix);
}
