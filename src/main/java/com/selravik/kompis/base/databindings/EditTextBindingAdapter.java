/*
 * Binding adapters that attach a text watcher and an editor-action listener to an EditText from
 * layout attributes.
 */
package com.selravik.kompis.base.databindings;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

public class EditTextBindingAdapter {
	private EditTextBindingAdapter(){}

	@BindingAdapter("afterTextChanged")
	public static void setTextChangedListener(EditText editText, TextWatcher textWatcher) {
		// Adds rather than replaces, so each rebinding leaves earlier watchers registered.
		editText.addTextChangedListener(textWatcher);
	}

	@BindingAdapter("onEditorAction")
	public static void setEditorActionListener(EditText editText, TextView.OnEditorActionListener listener) {
		editText.setOnEditorActionListener(listener);
	}
}
