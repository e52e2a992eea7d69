package com.selravik.kompis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.selravik.kompis.R;

import java.util.concurrent.TimeUnit;

/**
 * Modal container that shows its Lottie loading animation
 * (R.id.content_loading) after a short delay.
 */
public class RichLoadingAnimationModalView extends LinearLayout {

    /**
     * The minimum amount of time to wait before showing.
     */
    private static final long MIN_DELAY = TimeUnit.MILLISECONDS.toMillis(500);
    private boolean mPostedShow;
    /**
     * Clears mPostedShow first so a later show() can post again; skips showing if hide() ran
     * during the delay.
     */
    private final Runnable mDelayedShow = new Runnable() {
        @Override
        public void run() {
            mPostedShow = false;
            if (!mDismissed) {
                setVisibility(VISIBLE);

                // The animation child may be absent from the layout, so a null lookup is
                // tolerated.
                LottieAnimationView anim = (LottieAnimationView) findViewById(R.id.content_loading);
                if (anim != null) {
                    anim.playAnimation();
                }
            }
        }
    };
    private boolean mDismissed;

    public RichLoadingAnimationModalView(Context context) {
        this(context, null);
    }

    public RichLoadingAnimationModalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichLoadingAnimationModalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Drops any pending show on attach and detach, so a runnable posted earlier never fires on a
     * detached view; a show still pending is posted again once attached.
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
        // mDismissed is set before removing the callback so a runnable already running still sees
        // the dismissal. mPostedShow is cleared too, so a later show() posts a new delayed show.
        mDismissed = true;
        removeCallbacks(mDelayedShow);
        mPostedShow = false;

        setVisibility(GONE);
        LottieAnimationView anim = (LottieAnimationView) findViewById(R.id.content_loading);
        if (anim != null) {
            anim.cancelAnimation();
        }
    }

    /**
     * Show the progress view after waiting for a minimum delay. If
     * during that time, hide() is called, the view is never made visible.
     */
    public void show() {
        // Repeated calls within the 500 ms window post only one runnable; the delay is not
        // restarted.
        mDismissed = false;
        if (!mPostedShow) {
            postDelayed(mDelayedShow, MIN_DELAY);
            mPostedShow = true;
        }
    }
}
