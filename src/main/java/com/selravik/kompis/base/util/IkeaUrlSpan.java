package com.selravik.kompis.base.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Extension of {@link URLSpan} to allow customization of link
 *
 */
public class IkeaUrlSpan extends URLSpan {

    public IkeaUrlSpan(String url) {
        super(url);
    }

    /**
     * Keeps the link colour from the base class but drops the underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
