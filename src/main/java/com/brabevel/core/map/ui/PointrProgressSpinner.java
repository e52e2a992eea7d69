/*
 * Loading indicator built from three stacked images: an outer arc, an inner arc and a fixed pin.
 * The two arcs turn in opposite directions while the spinner is shown, and show(false) stops both
 * animations before hiding the view.
 */
package com.brabevel.core.map.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brabevel.core.R;

public class PointrProgressSpinner extends FrameLayout {

    /**
     * Spins clockwise while shown.
     */
    private ImageView outerCircle;
    /**
     * Spins counter-clockwise while shown.
     */
    private ImageView innerCircle;
    /**
     * Stays still and is drawn above both arcs.
     */
    private ImageView pin;
    private Animation clockWiseRotation;
    private Animation counterClockWiseRotation;

    public PointrProgressSpinner(Context context) {
        this(context, null);
    }

    public PointrProgressSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointrProgressSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each child is wrapped to its own size and centred, so the three images overlap on one
        // centre point.
        outerCircle = new ImageView(context);
        outerCircle.setImageResource(R.drawable.ic_logo_outer_arc);

        FrameLayout.LayoutParams lpOuter = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lpOuter.gravity = Gravity.CENTER;
        outerCircle.setLayoutParams(lpOuter);
        addView(outerCircle);

        innerCircle = new ImageView(context);
        innerCircle.setImageResource(R.drawable.ic_logo_inner_arc);

        FrameLayout.LayoutParams lpInner = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lpInner.gravity = Gravity.CENTER;
        innerCircle.setLayoutParams(lpInner);
        addView(innerCircle);

        // Added last, so the frame layout draws it above both arcs.
        pin = new ImageView(context);
        pin.setImageResource(R.drawable.ic_logo_indicator);

        FrameLayout.LayoutParams lpPin = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lpPin.gravity = Gravity.CENTER;
        pin.setLayoutParams(lpPin);
        addView(pin);

        // Both animations are loaded once and reused on every show call.
        clockWiseRotation = AnimationUtils.loadAnimation(context, R.anim.rotate_cw);
        counterClockWiseRotation = AnimationUtils.loadAnimation(context, R.anim.rotate_ccw);
    }

    /**
     * Showing makes the view visible and starts both rotations again; hiding clears the animations
     * first so nothing keeps running on a view that is GONE.
     */
    public void show(boolean show) {
        if (show) {
            setVisibility(VISIBLE);
            outerCircle.startAnimation(clockWiseRotation);
            innerCircle.startAnimation(counterClockWiseRotation);
        } else {
            outerCircle.clearAnimation();
            innerCircle.clearAnimation();
            setVisibility(GONE);
        }
    }
}
