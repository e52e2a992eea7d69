/*
 * Each frame sets the view's top margin to the value between start and end for the interpolated
 * time and reapplies the layout params, so the view moves by relayout.
 */
package com.selravik.kompis.shopping;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view vertically by animating its top margin from a start value to an end value.
 */
public class AnimationVerticalMove extends Animation
{
    private final View mView;
    private final int mEndTopMargin;
    private final int mStartTopMargin;
    private final boolean mIsUp;

    /**
     * The end margin comes before the start margin; isUp is only stored, for callers to read.
     */
    public AnimationVerticalMove(View view, int endTopMargin, int startTopMargin, boolean isUp)
    {
        mView = view;
        mEndTopMargin = endTopMargin;
        mStartTopMargin = startTopMargin;
        mIsUp = isUp;
    }

    public boolean isUp()
    {
        return mIsUp;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // The view's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        // Start 0 and end -300 at interpolatedTime 0.5 give -150; the int cast truncates toward
        // zero.
        mlp.topMargin = mStartTopMargin + (int) ((mEndTopMargin - mStartTopMargin) * interpolatedTime);
        mView.setLayoutParams(mlp);
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}
