package com.brabevel.core.map;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

/**
 * Extended RotateAnimation that keeps track of Rotation progress so that it can be interrupted in order to continue in correct direction
 * Overrides base RotateAnimation - calculates returned Matrix rotation from float state instead of relying on base implementation
 */
public class ContinuousRotationAnimation extends RotateAnimation {

    /**
     * The super class keeps its own copies private, so these are stored again for use in
     * applyTransformation.
     */
    private float mFromDegrees;
    private float mToDegrees;

    private float mPivotX;
    private float mPivotY;

    /**
     * Saves the angle of the last frame so an interrupted rotation can restart from where it is
     * drawn.
     */
    private float currentHeading;

    public ContinuousRotationAnimation(float fromDegrees, float toDegrees,
                                       float pivotX, float pivotY) {
        super(fromDegrees, toDegrees, pivotX, pivotY);
        this.mFromDegrees = fromDegrees;
        this.mToDegrees = toDegrees;
        this.mPivotX = pivotX;
        this.mPivotY = pivotY;
    }

    public float getCurrentHeading() {
        return currentHeading;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear between the end angles, e.g. 0 to 90 at time 0.5 gives 45.
        currentHeading = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;

        float scale = getScaleFactor();

        // With both pivots at zero the rotation is about the view origin; otherwise the pivots are
        // scaled with the view.
        if (mPivotX == 0.0f && mPivotY == 0.0f) {
            t.getMatrix().setRotate(currentHeading);
        } else {
            t.getMatrix().setRotate(currentHeading, mPivotX * scale, mPivotY * scale);
        }
    }
}
