/*
 * Re-exports the underline-free link span in the base package; the URL and the click listener go
 * unchanged to the parent constructor.
 */
package com.selravik.kompis.base.util;

import android.view.View;

/**
 * The link span without underline under the base layer's name; see
 * {@link com.selravik.kompis.util.URLSpanNoUnderline}.
 */
public class URLSpanNoUnderline extends com.selravik.kompis.util.URLSpanNoUnderline {

    public URLSpanNoUnderline(String url, View.OnClickListener onClickListener) {
        super(url, onClickListener);
    }
}
