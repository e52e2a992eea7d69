/*
 * Base for custom snackbars that fade their content view in and out. Layout, queueing and
 * show/hide timing are left to Material's BaseTransientBottomBar.
 */
package com.selravik.kompis.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public abstract class IkeaSnackBar extends BaseTransientBottomBar<IkeaSnackBar> {
    protected IkeaSnackBar(ViewGroup parent, View view) {
        super(parent, view, new ViewCallBack(view));
    }

    /**
     * Supplies the content animations that BaseTransientBottomBar runs with its own delay and
     * duration.
     */
    private static class ViewCallBack implements BaseTransientBottomBar.ContentViewCallback {
        private View mContent;

        ViewCallBack(View content) {
            mContent = content;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            // Alpha is reset to 0 first, so the fade always starts from invisible even if the view
            // was shown before.
            mContent.setAlpha(0);
            mContent.animate()
                    .alpha(1f)
                    .setDuration(duration)
                    .setStartDelay(delay)
                    .start();
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            mContent.setAlpha(1f);
            // Only the fade-out sets an interpolator; the fade-in keeps the animator's default.
            mContent.animate()
                    .alpha(0f)
                    .setDuration(duration)
                    .setStartDelay(delay)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }
}
