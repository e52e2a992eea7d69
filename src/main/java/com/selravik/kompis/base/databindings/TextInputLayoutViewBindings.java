package com.selravik.kompis.base.databindings;

import androidx.databinding.BindingAdapter;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputLayoutViewBindings {

	private TextInputLayoutViewBindings() {}

	/**
	 * Binding for setError for error message
	 */
	@BindingAdapter("errorViewText")
	public static void setError (TextInputLayout textInputLayout, String errorMsg){
		// A null message clears the error shown by the layout.
		textInputLayout.setError(errorMsg);
	}

	/**
	 * Binding adapter for showing password visibility toggle of {@link TextInputLayout}
	 */
	@BindingAdapter(value={"showPasswordVisibility"})
	public static void setError(TextInputLayout layout, boolean isVisible){
		layout.setPasswordVisibilityToggleEnabled(isVisible);
	}
}
