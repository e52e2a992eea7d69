/*
 * Adds or removes strike-through in a TextView's paint flags: OR sets the flag and AND with the
 * inverted flag clears it, so all other paint flags stay unchanged.
 */
package com.selravik.kompis.shoppinglist.bindings;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Data binding methods triggered from XML
 */
public class TextViewBindings {

    private TextViewBindings() {
    }

    public static void textStrike(final TextView textView, final boolean strike) {
        if (strike) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
