/*
 * Lets a GridView inside a scrolling parent take the full height of all its rows when its height
 * is wrap_content, instead of the single row a plain GridView measures there.
 */
package com.selravik.kompis.mcommerce.checkout.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Class that extends GridView to show all items when used inside ScrollView.
 */

public class GridShowingAllItems extends GridView {

    public GridShowingAllItems(Context context) {
        super(context);
    }

    public GridShowingAllItems(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridShowingAllItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps the mode in the top two bits, so the size must fit in the low 30
            // bits. MAX_VALUE >> 2 is 536870911, a bound large enough that AT_MOST lets the grid
            // measure every row.
            int customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, customHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
