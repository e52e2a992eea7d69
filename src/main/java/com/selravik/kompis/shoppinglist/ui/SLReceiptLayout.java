/*
 * Plain LinearLayout subclass usable from XML; both shorter constructors chain to the
 * three-argument one, passing null attributes and a zero default style.
 */
package com.selravik.kompis.shoppinglist.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SLReceiptLayout extends LinearLayout {

    public SLReceiptLayout(Context context) {
        this(context, null);
    }

    public SLReceiptLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLReceiptLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
