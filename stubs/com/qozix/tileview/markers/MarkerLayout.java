/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): the layer of marker views, each placed at a pixel position with an anchor.
 */
package com.qozix.tileview.markers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out each marker from its stored pixel x,y, offset by its measured size times its anchor. A
 * null anchor counts as -0.5 across and -1 down, so a 40x20 view at (100,100) spans 80..120 across
 * and 80..100 down. processHit passes the given view straight to the listener.
 */
public class MarkerLayout extends ViewGroup {

    public interface MarkerTapListener {
        void onMarkerTap(View view, int x, int y);
    }

    private MarkerTapListener markerTapListener;

    public MarkerLayout(Context context) {
        super(context);
    }

    public void setMarkerTapListener(MarkerTapListener listener) { markerTapListener = listener; }

    public View addMarker(View view, int x, int y, Float anchorX, Float anchorY) {
        return addMarker(view, x, y, anchorX, anchorY, true);
    }

    public View addMarker(View view, int x, int y, Float anchorX, Float anchorY, boolean scaling) {
        LayoutParams lp = view.getLayoutParams() instanceof LayoutParams ? (LayoutParams) view.getLayoutParams()
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.x = x;
        lp.y = y;
        lp.anchorX = anchorX;
        lp.anchorY = anchorY;
        addView(view, lp);
        return view;
    }

    public void moveMarker(View view, int x, int y) {
        if (view.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.x = x;
            lp.y = y;
            requestLayout();
        }
    }

    public void removeMarker(View view) { removeView(view); }

    /** Taps on a marker reach the listener. */
    public void processHit(View view, int x, int y) {
        if (markerTapListener != null) {
            markerTapListener.onMarkerTap(view, x, y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = lp.x + (int) (w * (lp.anchorX == null ? -0.5f : lp.anchorX));
            int top = lp.y + (int) (h * (lp.anchorY == null ? -1f : lp.anchorY));
            child.layout(left, top, left + w, top + h);
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        public Float anchorX;
        public Float anchorY;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
