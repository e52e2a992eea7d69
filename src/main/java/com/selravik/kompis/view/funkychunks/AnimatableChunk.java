/*
 * Base for a collapsible section that keeps an expanded flag and turns an indicator view with one
 * of two rotate animations loaded from resources; subclasses supply a state key and read and write
 * their state in a Bundle.
 */
package com.selravik.kompis.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.selravik.kompis.R;

abstract class AnimatableChunk {

    private static final int DURATION_FACTOR = 2;

    private static final int OFFSET_TIME = 200;

    private final RotateAnimation mOpenRotateAnimation;

    private final RotateAnimation mCloseRotateAnimation;

    protected final Context mContext;

    protected boolean mExpanded;

    AnimatableChunk(@NonNull Context context, boolean initiallyExpanded) {
        mContext = context;
        mExpanded = initiallyExpanded;
        mOpenRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.anim_filter_button_open_rotate);
        mCloseRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.anim_filter_button_close_rotate);
    }

    /**
     * Runs the open or close rotation for half the section's animation time and starts it 200 ms
     * before that time ends. With 500 the turn lasts 250 ms after a 300 ms delay. Any running
     * animation is cleared first so the shared instance can restart.
     */
    protected void rotate(boolean open, int chunkAnimTime, @NonNull View signifierButton) {
        final int rotAnimDur = chunkAnimTime / DURATION_FACTOR;
        final int rotAnimDel = chunkAnimTime - OFFSET_TIME;
        signifierButton.clearAnimation();
        final RotateAnimation anim = open ? mOpenRotateAnimation : mCloseRotateAnimation;
        anim.setDuration(rotAnimDur);
        anim.setStartOffset(rotAnimDel);
        signifierButton.startAnimation(anim);
    }

    @NonNull
    protected abstract String getStateKey();

    protected abstract void loadState(@NonNull Bundle bundle);

    protected abstract Bundle saveState(@NonNull Bundle bundle);
}
