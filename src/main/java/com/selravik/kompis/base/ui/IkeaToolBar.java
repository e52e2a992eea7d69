/*
 * Adds no behaviour: each constructor passes its arguments to the androidx Toolbar, so the view
 * inflates from XML with attributes and a default style just as Toolbar does.
 */
package com.selravik.kompis.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The app's tool bar, used in layouts in place of the plain androidx Toolbar.
 */
public class IkeaToolBar extends Toolbar {

    public IkeaToolBar(Context context) {
        super(context);
    }

    public IkeaToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IkeaToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
