/*
 * Turns a finger lifted over a TextView's right compound drawable into a callback; the subclass's
 * onDrawableClick result becomes the touch listener's result.
 */
package com.selravik.kompis.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listeners that report a tap on one of a text field's compound drawables.
 */
public final class DrawableClickListener {

    private DrawableClickListener() {
    }

    /**
     * Reports a tap on the right (end) drawable of the field; other touches go on to the field.
     */
    public abstract static class RightDrawableClickListener implements View.OnTouchListener {

        private final TextView mView;

        public RightDrawableClickListener(TextView view, View anchor) {
            mView = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Index 2 of getCompoundDrawables is the right drawable; a field without one never
            // reports a click.
            Drawable right = mView.getCompoundDrawables()[2];
            // E.g. width 400, right padding 16 and a 24-pixel drawable give x >= 360; down and
            // move events always return false.
            if (event.getAction() == MotionEvent.ACTION_UP && right != null
                    && event.getX() >= mView.getWidth() - mView.getPaddingRight() - right.getBounds().width()) {
                return onDrawableClick();
            }
            return false;
        }

        /**
         * @return true when the tap is consumed.
         */
        public abstract boolean onDrawableClick();
    }
}
