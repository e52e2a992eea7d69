/*
 * Custom View that draws one horizontal line across its full width at half its measured height.
 * The line is dashed or solid depending on the needDashLine attribute, which can be changed later
 * through needDashedLine. Its colour comes from the lineColor attribute and falls back to white.
 */
package com.selravik.kompis.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.selravik.kompis.R;

public class DashedLine extends View {
    // paint
    private Paint mPaint;
    // path
    private Path mPath;
    // effect
    private PathEffect mEffect;

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        // Passes R.attr.lineColor as the default style attribute, so a theme can supply default
        // values for the DashLineHelper attributes.
        this(context, attrs, R.attr.lineColor);
    }

    public DashedLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.DashLineHelper,
                        defStyle, 0);
        init(context, t);
    }

    private void init(Context context, TypedArray t) {
        float mDensity = getResources().getDisplayMetrics().density;
        mPaint = new Paint();
        mPaint.setColor(t.getColor(R.styleable.DashLineHelper_lineColor, getResources().getColor(R.color.white)));
        boolean mNeedDashLine = t.getBoolean(R.styleable.DashLineHelper_needDashLine, true);
        mPaint.setStyle(Paint.Style.STROKE);
        // One density unit gives a stroke of about one dp: for example 1 px at density 1.0 and 3
        // px at density 3.0.
        mPaint.setStrokeWidth(mDensity);
        mPath = new Path();
        if (mNeedDashLine) {
            // The pattern is 8 px drawn, then 4 px gap, starting at phase 0. These intervals are
            // in pixels and are not scaled by density.
            mEffect = new DashPathEffect(new float[] { 8, 4, 8, 4 }, 0);
        } else {
            // A gap of zero leaves no space between the dashes, so the line draws as solid.
            mEffect = new DashPathEffect(new float[] { 8, 0, 8, 0 }, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The effect is set on every draw, so a pattern swapped by needDashedLine takes effect on
        // the next frame.
        mPaint.setPathEffect(mEffect);
        // Draw line
        int height = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        mPath.reset();
        // Integer division puts the line at the vertical centre, rounded down: a height of 5 gives
        // y = 2.
        mPath.moveTo(0, height / 2);
        mPath.lineTo(measuredWidth, height / 2);
        // The path is reset on each redraw, so it holds only the current segment.
        canvas.drawPath(mPath, mPaint);
    }

    public void needDashedLine(boolean needDashLine) {
        if (needDashLine) {
            mEffect = new DashPathEffect(new float[] { 8, 4, 8, 4 }, 0);
        } else {
            mEffect = new DashPathEffect(new float[] { 8, 0, 8, 0 }, 0);
        }
        // Without invalidate the new pattern would not appear until something else caused a
        // redraw.
        invalidate();
    }
}
