/*
 * A ClickableSpan whose colour follows a pressed flag; the subclass supplies onClick.
 */
package com.selravik.kompis.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable part of a text, without underline, drawn in one colour while pressed and another
 * otherwise; {@link LinkTouchMovementMethod} marks it pressed.
 */
public abstract class TouchableSpan extends ClickableSpan {

    private final int mPressedTextColor;
    private final int mNormalTextColor;
    private boolean mIsPressed;

    public TouchableSpan(int pressedTextColor, int normalTextColor) {
        mPressedTextColor = pressedTextColor;
        mNormalTextColor = normalTextColor;
    }

    /**
     * Takes effect at the next redraw, when updateDrawState reads the flag.
     */
    public void setPressed(boolean isPressed) {
        mIsPressed = isPressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Replaces the link colour that super just set.
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        // Set after super, which turns the underline on, so it stays off.
        ds.setUnderlineText(false);
    }
}
