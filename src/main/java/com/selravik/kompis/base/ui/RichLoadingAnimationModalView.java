package com.selravik.kompis.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.selravik.kompis.base.R;

import java.util.concurrent.TimeUnit;

/**
 * A loading overlay that becomes visible only if still requested after MIN_DELAY, so short loads
 * never flash it.
 */
public class RichLoadingAnimationModalView extends LinearLayout {

    // Delay before the loading animation is shown.
    private final static long MIN_DELAY = TimeUnit.MILLISECONDS.toMillis(500);

    private boolean mPostedShow;
    private boolean mDismissed;

    // Runnable to enforce minimum dim time.
    private final Runnable mDelayedShow = new Runnable() {
        public void run() {
            // Cleared first so a later show can post again even if this run skips showing.
            mPostedShow = false;
            if (!mDismissed) {
                setVisibility(View.VISIBLE);
                LottieAnimationView animationContent = findViewById(R.id.content_loading);
                if (null != animationContent) {
                    animationContent.playAnimation();
                }
            }
        }
    };

    public RichLoadingAnimationModalView(Context context) {
        this(context, null);
    }

    public RichLoadingAnimationModalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichLoadingAnimationModalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clears any pending show when the view is attached or detached so it cannot become
        // visible on a detached view; a show still pending is posted again once attached.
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
     * Hide the rich loading animation.
     */
    public void hide() {
        // Indicate we want to hide.
        mDismissed = true;

        // Cancel any retry to ceil progress to the minimal duration
        removeCallbacks(mDelayedShow);
        mPostedShow = false;

        // Enforce visibility.
        setVisibility(View.GONE);

        // Stop animation.
        LottieAnimationView animationContent = findViewById(R.id.content_loading);
        if (null != animationContent) {
            animationContent.cancelAnimation();
        }
    }

    /**
     * Display the rich loading animation.
     */
    public void show() {
        mDismissed = false;

        // Enforce ceil to minimum duration.
        if (!mPostedShow) {
            // Repeated show calls within the delay share one posted runnable rather than queuing
            // several.
            postDelayed(mDelayedShow, MIN_DELAY);
            mPostedShow = true;
        }
    }
}
