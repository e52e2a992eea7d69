/*
 * Holds a tooltip's text and sizing for data binding; calculateHorizontalPosition works out where
 * the tooltip goes, and the two binding adapters apply that position and the width to a view.
 */
package com.selravik.kompis.tooltip;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tooltip of activity_tooltip: its title and message, shown at most maxWidth wide, with its left
 * edge centred under the anchor point and kept on the screen.
 */
public class TooltipViewModel extends BaseObservable {
    private final String mTitle;
    private final String mMessage;
    private final Point mAnchor;
    private final int mMaxWidth;
    private final int mScreenWidth;

    public TooltipViewModel(String title, String message, Point anchor, int maxWidth, int screenWidth) {
        mTitle = title;
        mMessage = message;
        mAnchor = anchor;
        mMaxWidth = maxWidth;
        mScreenWidth = screenWidth;
    }

    @Bindable
    public String getTitle() {
        return mTitle;
    }

    @Bindable
    public String getMessage() {
        return mMessage;
    }

    @Bindable
    public int getMaxWidth() {
        return mMaxWidth;
    }

    /** Where the tooltip's top left goes: centred on the anchor, inside 0..screenWidth. */
    public Point calculateHorizontalPosition() {
        // With maxWidth 300 and screenWidth 1080, anchor x 100 gives min(-50, 780), which is
        // clamped to 0; anchor x 1000 gives min(850, 780) = 780, so the right edge sits at the
        // screen edge. If maxWidth exceeds screenWidth, the result is always 0.
        int x = Math.max(0, Math.min(mAnchor.x - mMaxWidth / 2, mScreenWidth - mMaxWidth));
        return new Point(x, mAnchor.y);
    }

    @BindingAdapter("position")
    public static void setPosition(View view, Point position) {
        if (position != null) {
            view.setX(position.x);
            view.setY(position.y);
        }
    }

    @BindingAdapter("layout_width")
    public static void setLayoutWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Missing layout params, or a width of zero or less, leave the view's width unchanged.
        if (params != null && width > 0) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }
}
