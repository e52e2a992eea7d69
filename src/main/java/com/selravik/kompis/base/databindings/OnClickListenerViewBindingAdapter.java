/*
 * Binding adapter that sets a Button's click listener from the onClick attribute, replacing any
 * earlier listener.
 */
package com.selravik.kompis.base.databindings;

import android.view.View;
import android.widget.Button;

import androidx.databinding.BindingAdapter;

public class OnClickListenerViewBindingAdapter {
	private OnClickListenerViewBindingAdapter(){}

	@BindingAdapter("onClick")
	public static void buttonOnClickListener(Button button, View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}
}
