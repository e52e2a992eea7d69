/*
 * An AppCompatTextView with the three standard view constructors, each passed straight to the
 * superclass and adding nothing.
 */
package com.selravik.kompis.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title of a custom action bar (e.g. ecwebview_actionbar's activity_title).
 */
public class TitleView extends AppCompatTextView {

    public TitleView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
