/*
 * Plays a bundled Lottie animation asset and reports its finish to a one-shot listener. show()
 * stores the listener and starts playback. The animator listener added in init() calls done() when
 * playback ends or is cancelled, then clears the listener so it fires only once per show.
 */
package com.selravik.kompis.view;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class DestinationReachedView extends LottieAnimationView {
    private static final String DEFAULT_ANIMATION = "animations/destination_reached.json";

    /**
     * Listener for the current playback only; it is null between runs.
     */
    private AnimationStateListener mOnAnimationStateChange;

    public DestinationReachedView(Context context) {
        super(context);
        init();
    }

    public DestinationReachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DestinationReachedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        // Transparent background so only the animation's own drawing covers what lies beneath.
        setBackgroundResource(android.R.color.transparent);
        setAnimation(DEFAULT_ANIMATION);
        addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnAnimationStateChange != null) {
                    mOnAnimationStateChange.done();
                    mOnAnimationStateChange = null;
                }
            }

            // Cancellation is treated like completion, so a caller waiting on done() is still
            // released.
            @Override
            public void onAnimationCancel(Animator animation) {
                if (mOnAnimationStateChange != null) {
                    mOnAnimationStateChange.done();
                    mOnAnimationStateChange = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void show(@Nullable AnimationStateListener onAnimationStateChange) {
        // A null argument keeps any listener still pending from an earlier show() instead of
        // clearing it.
        if (onAnimationStateChange != null) {
            mOnAnimationStateChange = onAnimationStateChange;
        }
        playAnimation();
    }
}
