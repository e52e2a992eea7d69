/*
 * A URLSpan that keeps the base link colour but removes the underline, and lets a listener take
 * over the click.
 */
package com.selravik.kompis.util;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link drawn without underline; a click goes to the given listener, or opens the URL when there
 * is none.
 */
public class URLSpanNoUnderline extends URLSpan {

    private final View.OnClickListener mOnClickListener;

    public URLSpanNoUnderline(String url, View.OnClickListener onClickListener) {
        super(url);
        mOnClickListener = onClickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Must come after super.updateDrawState, which turns the underline on.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        } else {
            super.onClick(widget);
        }
    }
}
