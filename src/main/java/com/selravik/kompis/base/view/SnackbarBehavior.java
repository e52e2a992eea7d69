/*
 * Keeps a view in a CoordinatorLayout above a Snackbar by shifting it up while the Snackbar shows
 * or slides.
 */
package com.selravik.kompis.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * CoordinatorLayout calls this two-argument constructor when the behavior is named in a layout
     * file.
     */
    public SnackbarBehavior(Context context, AttributeSet attrs) {
        //no-op
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // With a Snackbar 120 px high at translation 0, the child moves up 120 px; when the
        // Snackbar slides out to translation 120, the child returns to 0. min keeps the child from
        // moving down.
        child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));

        return true;
    }
}
