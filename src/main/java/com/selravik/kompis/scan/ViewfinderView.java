/*
 * Overlay for the OCR camera screen: the camera manager supplies the box for the view's current
 * size, onDraw shades the four bands around it and strokes its outline, and the setters only store
 * state and call invalidate, so the next draw picks it up. Nothing is drawn until a camera manager
 * is set.
 */
package com.selravik.kompis.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.selravik.easyscannner.camera.CameraManager;

/**
 * Drawn over the camera preview: shades the area outside the OCR box and outlines the box, in a
 * stronger colour while an article number candidate is held.
 */
public class ViewfinderView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager mCameraManager;
    private boolean mFocusOcrBox;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        mCameraManager = cameraManager;
        invalidate();
    }

    public void setFocusOCRBox(boolean focus) {
        mFocusOcrBox = focus;
        invalidate();
    }

    /** No result text is drawn over the box; this only redraws it. */
    public void removeResultText() {
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCameraManager == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The box is asked for with the current size on every draw, so it follows size changes.
        Rect box = mCameraManager.getOcrRect(width, height);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x60000000);
        // Four bands cover everything outside the box without overlap: a 1080×1920 view with box
        // (140, 700, 940, 1000) gets a top band over rows 0–700, side strips over columns 0–140
        // and 940–1080 between rows 700 and 1000, and a bottom band over rows 1000–1920.
        canvas.drawRect(0, 0, width, box.top, mPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, mPaint);
        canvas.drawRect(box.right, box.top, width, box.bottom, mPaint);
        canvas.drawRect(0, box.bottom, width, height, mPaint);
        // The same Paint serves both passes, so style, width and colour are all reset here before
        // the outline.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(mFocusOcrBox ? Color.YELLOW : Color.WHITE);
        canvas.drawRect(box, mPaint);
    }
}
