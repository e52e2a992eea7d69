/*
 * Wraps the android.hardware.Camera object so that its reference and the preview flag are read and
 * changed under one lock. Calls go startPreview, then stopPreview or closeDriver. closeDriver also
 * stops the preview and drops the camera, so the next startPreview opens it again.
 */
package com.selravik.easyscannner.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, streams its preview frames to a callback and counts the frames handed on
 * since the last reset. Also keeps the size of the OCR box drawn over the preview.
 */
public class CameraManager {

    private Camera camera;
    private boolean previewing;
    private int frameCount;
    private int ocrRectWidth;
    private int ocrRectHeight;

    /**
     * Opens the camera if needed and starts the preview; does nothing while already previewing.
     */
    public synchronized void startPreview(SurfaceHolder holder, Camera.PreviewCallback callback) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null on a device without a back-facing camera; that case reaches
            // the caller as an IOException.
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        if (!previewing) {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(callback);
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The callback is cleared first so that no frame reaches it after the preview stops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    public synchronized Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public synchronized void countFrame() {
        frameCount++;
    }

    public synchronized int getFrameCount() {
        return frameCount;
    }

    public synchronized void resetFrameCount() {
        frameCount = 0;
    }

    public void setDimenForOcrRectangle(int width, int height) {
        ocrRectWidth = width;
        ocrRectHeight = height;
    }

    /**
     * The OCR box centred in a view of the given size.
     */
    public Rect getOcrRect(int viewWidth, int viewHeight) {
        // The box is clamped to the view, then centred; for example, a 600x200 box in a 1080x1920
        // view gives left 240, top 860, right 840 and bottom 1060.
        int w = Math.min(ocrRectWidth, viewWidth);
        int h = Math.min(ocrRectHeight, viewHeight);
        int left = (viewWidth - w) / 2;
        int top = (viewHeight - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
