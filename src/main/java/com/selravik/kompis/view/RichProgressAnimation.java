package com.selravik.kompis.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.R;

import java.util.concurrent.TimeUnit;

/**
 * Looping Lottie progress animation that is shown after a short delay.
 */
public class RichProgressAnimation extends LottieAnimationView {

    /**
     * Used when no attributes are supplied, i.e. when constructed from code, or no file name is set.
     */
    private static final String DEFAULT_ANIMATION = "animations/chairs.json";
    private boolean mPostedShow = false;
    private boolean mDismissed = false;

    /**
     * The minimum amount of time to wait before showing.
     */
    private static final long MIN_DELAY = TimeUnit.MILLISECONDS.toMillis(500);
    /**
     * Clears mPostedShow so show() can post again, then becomes visible and plays only if hide()
     * has not been called since.
     */
    private final Runnable mDelayedShow = new Runnable() {
        @Override
        public void run() {
            mPostedShow = false;
            if (!mDismissed) {
                setVisibility(VISIBLE);
                playAnimation();
            }
        }
    };

    public RichProgressAnimation(Context context) {
        this(context, null);
    }

    public RichProgressAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichProgressAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        String fileName;
        if (attrs != null) {
            // Reads the first attribute of the library's LottieAnimationView styleable; when the
            // attribute is not set in the layout, DEFAULT_ANIMATION is used.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LottieAnimationView);
            fileName = ta.getString(0);
            if (fileName == null) {
                fileName = DEFAULT_ANIMATION;
            }
            ta.recycle();
        } else {
            fileName = DEFAULT_ANIMATION;
        }

        // Skips loading the animation in the layout editor; the animation loops indefinitely once
        // loaded.
        if (!isInEditMode()) {
            setAnimation(fileName);
            loop(true);
        }
    }

    /**
     * Removes the pending show on attach and detach so no stale delayed show fires on this view;
     * a show still pending is posted again once attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks();
        if (mPostedShow) {
            postDelayed(mDelayedShow, MIN_DELAY);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks();
    }

    private void removeCallbacks() {
        removeCallbacks(mDelayedShow);
    }

    /**
     * Hide the progress view immediately and stop its animation. If the
     * progress view was not yet visible, cancels showing the progress view.
     */
    public void hide() {
        // Sets the flag before removing the callback so an in-flight run still sees the dismissal.
        // mPostedShow is cleared too, so a later show() posts a new delayed show.
        mDismissed = true;
        removeCallbacks(mDelayedShow);
        mPostedShow = false;
        setVisibility(GONE);
        cancelAnimation();
    }

    /**
     * Show the progress view after waiting for a minimum delay. If
     * during that time, hide() is called, the view is never made visible.
     */
    public void show() {
        // Only one delayed show is pending at a time; further calls within the delay just clear
        // mDismissed.
        mDismissed = false;
        if (!mPostedShow) {
            postDelayed(mDelayedShow, MIN_DELAY);
            mPostedShow = true;
        }
    }
}
