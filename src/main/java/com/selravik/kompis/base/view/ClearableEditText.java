/*
 * Edit text that shows a clear icon at the end of the field while it has focus and holds text, and
 * empties the field when that icon is tapped. It registers itself as its own touch, focus and text
 * listener, so the public setters for touch and focus listeners only store the caller's listener,
 * which is called after its own handling.
 */
package com.selravik.kompis.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selravik.kompis.base.R;

public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener,
        View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearTextIcon;

    private OnFocusChangeListener mOnFocusChangeListener;

    private OnTouchListener mOnTouchListener;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Tinted with the current hint color; the bounds use the intrinsic height for both sides,
        // giving a square icon.
        mClearTextIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_cross_vector));
        DrawableCompat.setTint(mClearTextIcon, getCurrentHintTextColor());
        mClearTextIcon.setBounds(0, 0, mClearTextIcon.getIntrinsicHeight(), mClearTextIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is called because the overridden setters only store a listener; this view itself
        // must be the one attached.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        // The drawable's visible flag is what onTouch checks before treating a tap as a clear.
        mClearTextIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        // Only the end slot is replaced; start, top and bottom drawables set elsewhere are kept.
        setCompoundDrawablesRelative(
                compoundDrawables[0],
                compoundDrawables[1],
                visible ? mClearTextIcon : null,
                compoundDrawables[3]);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap counts only on ACTION_UP with the icon visible; a tap that clears consumes the
        // event and skips the caller's listener.
        if (mClearTextIcon.isVisible() && event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawableRight = getCompoundDrawablesRelative()[2];
            // Layout direction 1 is RTL, where the icon sits at the start. X is taken relative
            // to the view, as are the icon bounds and the width it is compared with.
            if ((getLayoutDirection() == 1) ? (event.getX() <= drawableRight.getBounds().width())
                    : (event.getX() >= ((getWidth() - drawableRight.getBounds().width())))) {
                setText("");
                return true;
            }
        }
        // Touches outside the icon go to the caller's listener; returning false lets the EditText
        // handle them normally.
        if (mOnTouchListener != null) {
            return mOnTouchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing can be done before the change has occurred.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while unfocused, such as setText from code, leave the icon hidden.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing to do whatsoever
    }

}
