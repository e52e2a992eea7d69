/*
 * Base for the product detail chunks: each chunk keeps an expanded flag and can rotate its expand
 * icon with one of two rotate animations loaded once from resources. Subclasses supply a state key
 * plus save and load hooks, so the layout can store each chunk's state under its own key in one
 * shared Bundle.
 */
package com.selravik.product.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.selravik.product.R;

abstract class AnimatableChunk {

	private static final int OFFSET_TIME = 200;
	private static final int DURATION_FACTOR = 2;

	protected final Context mContext;
	private final RotateAnimation mOpenRotateAnimation;
	private final RotateAnimation mCloseRotateAnimation;
	protected boolean mExpanded;

	AnimatableChunk(Context context, boolean expanded) {

		mContext = context;
		mExpanded = expanded;

		mOpenRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.anim_filter_button_open_rotate);
		mCloseRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.anim_filter_button_close_rotate);
	}

	/**
	 * Picks the open or close animation by the target state. With Anim.SL_ANIM_TIME of 500, the
	 * rotation lasts 500 / 2 = 250 ms and starts after 500 - 200 = 300 ms. A duration below 200
	 * gives a negative start offset.
	 */
	protected void rotate(final boolean expanded, final int duration, final View expandView) {
		// Both animation objects are reused on every call, so any rotation still running on the
		// icon is cleared before one is restarted.
		expandView.clearAnimation();
		final RotateAnimation a = expanded ? mOpenRotateAnimation : mCloseRotateAnimation;
		a.setDuration(duration / DURATION_FACTOR);
		a.setStartOffset(duration - OFFSET_TIME);
		expandView.startAnimation(a);
	}


	protected abstract String getStateKey();

	protected abstract Bundle saveState(Bundle outState);
	protected abstract void loadState(Bundle savedInstanceState);
}
