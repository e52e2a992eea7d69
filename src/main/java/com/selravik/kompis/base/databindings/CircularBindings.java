/*
 * Binding adapter that fills a FrameLayout with a new colour through a circular reveal animation,
 * then gives a second view the same colour once the reveal ends. If the picker view is detached
 * from the window, the second view takes the colour at once and nothing animates.
 */
package com.selravik.kompis.base.databindings;

import android.animation.Animator;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.databinding.BindingAdapter;
import androidx.databinding.adapters.Converters;

/**
 * Contains all the binding values which need circular handling
 */
public final class CircularBindings {
	private CircularBindings(){}

	/**
	 * With requireAll=false, any attribute left out of the layout arrives as its default: colour
	 * 0, null views and a duration of 0.
	 */
	@BindingAdapter(value= {"pickerColor", "onRevealEnd", "revealView", "duration"}, requireAll=false)
	public static void setCircularReveal(FrameLayout pickerView, @ColorInt int color, View backgroundView, View revealView, long duration){
		ColorDrawable colorDrawable = Converters.convertColorToDrawable(color);

		//If not attached to window, there is no point in rendering the update
		if(!pickerView.isAttachedToWindow()){
			//the update is applied immediately, without an animation
			backgroundView.setBackground(colorDrawable);
			return;
		}

		pickerView.setBackground(colorDrawable);

		// The centre is x = revealView's width and y = its top plus half its height, rounded. The
		// radius grows from 0 to pickerView's diagonal, so a 300 by 400 view gives 500.
		Animator animation = ViewAnimationUtils.createCircularReveal(
				pickerView, revealView.getWidth(),
				Math.round(revealView.getY() + revealView.getHeight()/2),
				0,
				(float) Math.hypot(pickerView.getWidth(), pickerView.getHeight()));
		animation.setDuration(duration);

		animation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(final Animator animation) {}

			@Override
			public void onAnimationEnd(final Animator animation) {
				// backgroundView changes only here, after the reveal has run, so during the
				// animation only pickerView shows the new colour.
				backgroundView.setBackground(colorDrawable);
			}
			@Override
			public void onAnimationCancel(final Animator animation) {}

			@Override
			public void onAnimationRepeat(final Animator animation) {}
		});

		animation.start();
	}
}
