/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): the zoomable, scrollable layout (plain stand-in: it keeps scale and scroll and lays out its children; no gestures or animation).
 */
package com.qozix.tileview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ZoomPanLayout extends FrameLayout {

    public enum MinimumScaleMode { FILL, FIT, NONE }

    private float scale = 1f;
    private float minScale = 0f;
    private float maxScale = 1f;
    private int baseWidth;
    private int baseHeight;
    private MinimumScaleMode minimumScaleMode = MinimumScaleMode.FILL;

    public ZoomPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
        requestLayout();
    }

    public int getBaseWidth() { return baseWidth; }
    public int getBaseHeight() { return baseHeight; }
    public float getScale() { return scale; }

    public void setScale(float scale) {
        float bounded = Math.max(getEffectiveMinScale(), Math.min(maxScale, scale));
        if (bounded != this.scale) {
            this.scale = bounded;
            onScaleChanged(bounded);
        }
    }

    protected void onScaleChanged(float scale) {
    }

    public void setScaleLimits(float min, float max) {
        minScale = min;
        maxScale = max;
        setScale(scale);
    }

    public void setMinimumScaleMode(MinimumScaleMode mode) { minimumScaleMode = mode; }

    /** The lowest scale: the configured one, or for FIT/FILL the one that fits the view. */
    public float getEffectiveMinScale() {
        if (minimumScaleMode == MinimumScaleMode.NONE || baseWidth == 0 || baseHeight == 0 || getWidth() == 0) {
            return minScale;
        }
        float fitW = (float) getWidth() / baseWidth;
        float fitH = (float) getHeight() / baseHeight;
        float fit = minimumScaleMode == MinimumScaleMode.FIT ? Math.min(fitW, fitH) : Math.max(fitW, fitH);
        return Math.max(minScale, fit);
    }

    public int getOffsetX() { return Math.max(0, (getWidth() - (int) (baseWidth * scale)) / 2); }
    public int getOffsetY() { return Math.max(0, (getHeight() - (int) (baseHeight * scale)) / 2); }

    public void scrollToAndCenter(int x, int y) {
        scrollTo(x - getWidth() / 2, y - getHeight() / 2);
    }

    /**
     * Jumps straight to the point, whereas the library slides there in an animation.
     */
    public void slideToAndCenter(int x, int y) { scrollToAndCenter(x, y); }

    /**
     * Sets the scale at once and leaves the scroll unchanged, whereas the library animates the
     * zoom about the centre of the view.
     */
    public void smoothScaleFromCenter(float scale) { setScale(scale); }

    public void setTransitionsEnabled(boolean enabled) { }

    public boolean onSingleTapConfirmed(MotionEvent event) { return true; }
}
