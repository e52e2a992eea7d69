/*
 * Static binding adapters that layouts call through custom attributes: an error text and a
 * string-resource hint on text input layouts, a boolean that switches a row between vertical and
 * horizontal and a view between full and wrapped width, and a flag that lets the end icon of an
 * edit text clear it. Each adapter runs again whenever its bound value changes.
 */
package com.selravik.kompis.mcommerce.bindings;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.BindingAdapter;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding adapters of the checkout layouts.
 */
public final class MComBindingAdapters {

    /**
     * Private so the class is only used through its static methods.
     */
    private MComBindingAdapters() {
    }

    /**
     * A null or empty message clears the error.
     */
    @BindingAdapter("errorMessage")
    public static void setErrorMessage(TextInputLayout layout, String message) {
        boolean hasError = message != null && !message.isEmpty();
        // Both null and an empty string turn the error off entirely rather than showing a blank
        // error.
        layout.setErrorEnabled(hasError);
        layout.setError(hasError ? message : null);
    }

    /**
     * The hint is a string resource; 0 leaves the hint as it is.
     */
    @BindingAdapter("hint")
    public static void setHint(TextInputLayout layout, int hintRes) {
        if (hintRes != 0) {
            // Zero is never a valid resource id, so it marks that no hint is bound.
            layout.setHint(layout.getContext().getString(hintRes));
        }
    }

    /**
     * An editable postal code gets its own row; a fixed one sits beside the city.
     */
    @BindingAdapter("orientation")
    public static void setOrientation(LinearLayout layout, boolean editable) {
        layout.setOrientation(editable ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    @BindingAdapter("layoutWidth")
    public static void setLayoutWidth(View view, boolean editable) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Without layout params there is nothing to change, so the call does nothing.
        if (params != null) {
            params.width = editable ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Setting the changed params again makes the view be laid out anew with the new width.
            view.setLayoutParams(params);
        }
    }

    /**
     * A touch on the end drawable of the field clears its text.
     */
    @SuppressLint("ClickableViewAccessibility")
    @BindingAdapter("clearListener")
    public static void setEditTextClearListener(EditText editText, boolean enabled) {
        if (!enabled) {
            // False removes any touch listener, including one set elsewhere.
            editText.setOnTouchListener(null);
            return;
        }
        editText.setOnTouchListener((v, event) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right,
            // bottom).
            Drawable end = editText.getCompoundDrawables()[2];
            if (end != null && event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() >= editText.getWidth() - editText.getPaddingRight() - end.getBounds().width()) {
                editText.setText("");
                return true;
            }
            return false;
        });
    }
}
