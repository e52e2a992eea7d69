/*
 * Gives each grid card half the horizontal space on its left and right, so two neighbours together
 * are spaced by the full amount, and the vertical space below it; nothing is added above.
 */
package com.selravik.kompis.recycler;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the cards of a grid: half the horizontal space on each side of a card and the
 * vertical space below it.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public SpacesItemDecoration(float horizontalSpace, float verticalSpace) {
        // The cast truncates: 15.7f becomes 15, and 15 / 2 leaves 7 on each side, so neighbours
        // sit 14 apart.
        mHorizontalSpace = (int) horizontalSpace;
        mVerticalSpace = (int) verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mHorizontalSpace / 2;
        outRect.right = mHorizontalSpace / 2;
        outRect.bottom = mVerticalSpace;
    }
}
