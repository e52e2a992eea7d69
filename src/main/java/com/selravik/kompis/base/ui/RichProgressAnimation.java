package com.selravik.kompis.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.R;

import java.util.concurrent.TimeUnit;

/**
 * Lottie view that starts after MIN_DELAY, with the same delayed show and hide rules as the modal
 * loading view.
 */
public class RichProgressAnimation extends LottieAnimationView {

    // Delay before the animation is shown.
    private static final long MIN_DELAY = TimeUnit.MILLISECONDS.toMillis(500);
    // Animation asset used when no attributes are given.
    private static final String DEFAULT_ANIMATION = "animations/chairs.json";

    // Show and hide state.
    private boolean mPostedShow = false;
    private boolean mDismissed = false;

    // Runnable to enforce minimum dim time.
    private final Runnable mDelayedShow = new Runnable() {
        public void run() {
            mPostedShow = false;
            if (!mDismissed) {
                setVisibility(View.VISIBLE);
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

    private void init(AttributeSet attrs) {
        String animationAssetName;
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LottieAnimationView);
            // With attributes present but no lottie file name, DEFAULT_ANIMATION is used.
            animationAssetName = a.getString(R.styleable.LottieAnimationView_lottie_fileName);
            if (animationAssetName == null) {
                animationAssetName = DEFAULT_ANIMATION;
            }
            a.recycle();
        } else {
            animationAssetName = DEFAULT_ANIMATION;
        }
        if (isInEditMode()) {
            // The layout editor preview skips loading the asset.
            return;
        }
        setAnimation(animationAssetName);
        // Loops until hide cancels it.
        loop(true);
    }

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

        // Cancel animation.
        cancelAnimation();
    }

    /**
     * Display the rich loading animation.
     */
    public void show() {
        mDismissed = false;

        // Enforce ceil to minimum duration.
        if (!mPostedShow) {
            // Only the first show within the delay posts; mDismissed set by a later hide stops the
            // posted run.
            postDelayed(mDelayedShow, MIN_DELAY);
            mPostedShow = true;
        }
    }
}
