/*
 * Fades this container in, plays the destination-reached animation of a child view, then fades
 * back out and reports completion to a caller-supplied listener. Control flows from show() to the
 * fade-in animator, then to the child's show() with an internal listener, then to the fade-out
 * animator, and finally to the caller listener's done(). The caller listener must be set with
 * setAnimationStateListener() before each show(), because it is cleared once every fade-out ends.
 * hide() goes straight to the fade-out, which also fires and clears the caller listener.
 */
package com.selravik.kompis.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selravik.kompis.R;

public class DestinationReachedContainer extends FrameLayout {
    /**
     * Duration in milliseconds of each fade, so one full show cycle spends 1600 ms fading plus the
     * child animation's own length.
     */
    private static final int FADE_TIME = 800;

    private DestinationReachedView mDestinationReachedView;
    
    /**
     * Caller's completion listener; it is one-shot and is nulled by resetView() after each
     * fade-out.
     */
    private AnimationStateListener mOnStateListener;
    /**
     * Internal listener handed to the child view; its done() starts the fade-out, chaining the end
     * of the child animation to the container hiding.
     */
    private AnimationStateListener mOnAnimationStateChange;

    private ObjectAnimator mAlphaOutAnimator;
    private ObjectAnimator mAlphaInAnimator;

    public DestinationReachedContainer(Context context) {
        super(context);
        init();
    }

    public DestinationReachedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DestinationReachedContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DestinationReachedContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Show the destination reached view.
     * 
     * @throws IllegalStateException if {@link DestinationReachedContainer#setAnimationStateListener(AnimationStateListener)} is not set
     */
    public void show() throws IllegalStateException {
        if (mOnStateListener == null) {
            throw new IllegalStateException("No OnStateListener is set");
        }
        // The child animation is started only when this fade-in ends, so nothing plays if it does
        // not finish.
        mAlphaInAnimator.start();
    }

    public void hide() {
        mAlphaOutAnimator.start();
    }

    private void init() {
        // Starts invisible so the first 0 to 1 fade-in has no visible jump.
        setAlpha(0f);

        mOnAnimationStateChange = new AnimationStateListener() {
            @Override
            public void done() {
                mAlphaOutAnimator.start();
            }
        };

        mAlphaInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        mAlphaInAnimator.setDuration(FADE_TIME);
        mAlphaInAnimator.addListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Looked up after every fade-in rather than in init(), where children added from a
                // layout would not yet be attached.
                mDestinationReachedView = (DestinationReachedView)
                        findViewById(R.id.destination_reached_view);
                mDestinationReachedView.show(mOnAnimationStateChange);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mAlphaOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mAlphaOutAnimator.setDuration(FADE_TIME);
        mAlphaOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Read before resetView() clears the field, so this cycle's listener still gets
                // done().
                AnimationStateListener listener = mOnStateListener;
                // Runs before done(), so a listener that calls show() again from done() keeps
                // the listener it sets there.
                resetView();
                if (listener != null) {
                    listener.done();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Passing null makes the next show() throw.
     */
    public void setAnimationStateListener(@Nullable AnimationStateListener listener) {
        mOnStateListener = listener;
    }

    /**
     * Returns to the idle state: no caller listener, and the child's animation rewound to its
     * first frame for the next show().
     */
    private void resetView() {
        mOnStateListener = null;
        if (mDestinationReachedView != null) {
            mDestinationReachedView.setProgress(0f);
        }
    }
}
