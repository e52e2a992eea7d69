/*
 * Draws a horizontal bar split into five equal segments that is filled up to the drawable's level.
 * onLevelChange turns the level, from 0 to 10000, into a fraction between 0 and 1. draw paints
 * whole segments below that fraction in the foreground color and splits the segment that contains
 * it. Everything after that point is painted in the background color. Optional gaps between
 * segments are half the bar's height wide.
 */
package com.selravik.product.ratings;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ProgressDrawable extends Drawable {
    /**
     * Drawable levels run from 0 to 10000, so dividing by this value gives a fill fraction from 0
     * to 1.
     */
    private static final float MAX_LEVEL = 10000.0f;
    private static final float GAP_WIDTH_DIVIDER = 2.0f;
    private static final int NUM_SEGMENTS = 5;

    private final boolean mInsertGaps;
    private final Paint mPaint = new Paint();

    private final RectF mSegment = new RectF();
    private final int mForeground;
    private final int mBackground;
    private float mLevelFactor;

    public ProgressDrawable(int foreground, int background, boolean insertGaps) {
        mForeground = foreground;
        mBackground = background;
        mLevelFactor = getLevel() / MAX_LEVEL;
        mInsertGaps = insertGaps;
    }

    @Override
    protected boolean onLevelChange(int level) {
        mLevelFactor = getLevel() / MAX_LEVEL;
        // Returning true tells the framework that the drawable's appearance changed with the
        // level.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        // With gaps, for example, bounds 100 wide and 10 high give a gap of 5 and a segment width
        // of (100 - 4 * 5) / 5 = 16.
        float gapWidth = mInsertGaps ? bounds.height() / GAP_WIDTH_DIVIDER : 0;
        float segmentWidth = (bounds.width() - (NUM_SEGMENTS - 1) * gapWidth) / NUM_SEGMENTS;

        mSegment.set(0, 0, segmentWidth, bounds.height());
        mPaint.setColor(mForeground);
        for (int i = 0; i < NUM_SEGMENTS; ++i) {
            // A segment covers the range i/5 to (i+1)/5. With a level of 5000 the fraction is 0.5,
            // so segment 2 (0.4 to 0.6) is split at left + 16 * 5 * (0.5 - 0.4) = left + 8. At an
            // exact boundary such as 0.4, segment 1 matches first and is drawn full, and the paint
            // then switches to the background color for the rest.
            if ((i / (float) NUM_SEGMENTS) <= mLevelFactor && mLevelFactor <= ((i + 1) / (float) NUM_SEGMENTS)) {
                float progressBarPosition = mSegment.left + segmentWidth * NUM_SEGMENTS * (mLevelFactor - (i / (float) NUM_SEGMENTS));
                canvas.drawRect(mSegment.left, mSegment.top, progressBarPosition, mSegment.bottom, mPaint);
                // The color change persists, so every later segment, which takes the else branch,
                // is drawn in the background color.
                mPaint.setColor(mBackground);
                canvas.drawRect(progressBarPosition, mSegment.top, mSegment.right, mSegment.bottom, mPaint);
            } else {
                canvas.drawRect(mSegment, mPaint);
            }

            // Moves the segment rectangle one segment width plus one gap to the right for the next
            // iteration.
            mSegment.offset(gapWidth + segmentWidth, 0);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
