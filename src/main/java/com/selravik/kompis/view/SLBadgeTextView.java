package com.selravik.kompis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.util.C;

public class SLBadgeTextView extends TextView { 
	/** Animation to update the count. */
	private Animation mChangeAnimation;
	
	/**
	 * 
	 * @see {@link View#View(Context)}
	 */
	public SLBadgeTextView(Context context) {
		this(context, null, 0);
	}
	
	/**
	 * 
	 * @see {@link View#View(Context, AttributeSet)}
	 */
	public SLBadgeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * 
	 * @see {@link View#View(Context, AttributeSet, int)}
	 */
	public SLBadgeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// One animation instance is loaded per view and reused on every animated update.
		mChangeAnimation = AnimationUtils.loadAnimation(context, R.anim.sl_badge_change);
		mChangeAnimation.setInterpolator(C.Anim.EASE_OUT_QUART_INTERPOLATOR);
	}
	
	/**
	 * Updates total shown count without any
	 * 	animation effect.
	 */
	public void setCount(int count) {
		localUdpateCount(count, false);
	}
	
	/**
	 * Updates total shown count with an
	 * 	animation effect.
	 */
	public void updateCount(int count) {
		localUdpateCount(count, true);
	}
	
	/**
	 * Updates badge shown count.
	 */
	private void localUdpateCount(int count, boolean animate) {
		// A zero or negative count hides the badge. GONE means it also takes no layout space.
		if (count <= 0) {
			setVisibility(View.GONE);
		}
		else {
			setVisibility(View.VISIBLE);
			
			// Single digits get the circle background. Counts of ten and above switch to the
			// rectangle background.
			if (count < 10) {
				setText(""+count);
				setBackgroundResource(R.drawable.badge_circle_drawable);
			}
			else {
				setText(""+count);
				setBackgroundResource(R.drawable.badge_rect_drawable);
			}
			
			// Only a visible badge animates, because the hidden branch never starts the animation.
			if (animate) {
				startAnimation(mChangeAnimation);
			}
		}
	}
}
