/*
 * Gives every item of a RecyclerView the same pixel gap on each side, read once from a dimension
 * resource when the decoration is built.
 */
package com.selravik.kompis.instagram.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same offset on all four sides of every item of a grid.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int mItemOffset;

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffset) {
        // The dimension is converted to whole pixels once, so a configuration change needs a new
        // decoration to pick up a new value.
        mItemOffset = context.getResources().getDimensionPixelSize(itemOffset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each item gets the offset on every side, so two neighbours end up twice as far apart as
        // the list edge: an 8px offset gives 16px between items and 8px at the edges.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
