/*
 * Draws a scanning ring: a filled background with a fixed-radius circle at the view centre, its
 * outline, and a white arc that grows clockwise from the top. startAnimation runs a
 * java.util.Timer whose background thread advances the sweep angle mMaxValue and asks for a redraw
 * through the main-thread Handler. onDraw reads that angle each frame. stopAnimation cancels the
 * timer on the main thread and clears the arc.
 */
package com.selravik.kompis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.selravik.kompis.R;

import java.util.Timer;
import java.util.TimerTask;

public class ScanCircleView extends View {
    private Paint mAminPaint;
    private Paint mStrokPaint;
    private Paint mFadePaint;
    private Context mContext;

    private Timer mTimer;
    private int mMaxValue = 0;
    private int mRadius;

    private final Handler mHandler = new Handler();
    private final RectF mRect = new RectF();

    public ScanCircleView(Context context) {
        this(context, null);
    }

    public ScanCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The radius comes from a dimension resource and stays fixed; onDraw centres it in
        // whatever size the view has.
        mRadius = (int) getResources().getDimension(R.dimen.scan_circle_radius);
        mAminPaint = new Paint();
        mAminPaint.setColor(Color.WHITE);
        mAminPaint.setStrokeWidth(10);
        mAminPaint.setAntiAlias(true);
        mAminPaint.setStrokeCap(Paint.Cap.BUTT);
        mAminPaint.setStyle(Paint.Style.STROKE);
        mStrokPaint = new Paint();
        mStrokPaint.setColor(Color.WHITE);
        mStrokPaint.setAntiAlias(true);
        mStrokPaint.setStrokeCap(Paint.Cap.BUTT);
        mStrokPaint.setStrokeWidth(4);
        mStrokPaint.setStyle(Paint.Style.STROKE);
        mFadePaint = new Paint();
        // With the CLEAR transfer mode, drawing with this paint wipes the covered pixels instead
        // of painting a colour.
        mFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Ticks about every 16 ms (near 60 fps) and adds 2 degrees per tick, so a full sweep takes 180
     * ticks, roughly 2.9 s. Each call cancels any running Timer and makes a new one, which
     * stopAnimation cancels.
     */
    public void startAnimation() {
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Keeps the angle in 2..360: at 360 the next tick gives 0 + 2 = 2, so the arc
                // restarts just after a full ring.
                if (mMaxValue >= 360)
                    mMaxValue = 0;
                mMaxValue += 2;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        postInvalidateDelayed(0);
                    }
                });
            }
        };

        mTimer.schedule(mTimerTask, 0, 16);
    }

    public void stopAnimation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTimer != null) {
                    mTimer.cancel();
                    mMaxValue = 0;
                    // With mMaxValue at 0, the next onDraw draws an empty arc, leaving only the
                    // background and the outline.
                    invalidate();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(getWidth() / 2 - mRadius, getHeight() / 2 - mRadius, getWidth() / 2 + mRadius, getHeight() / 2 + mRadius);
        canvas.drawColor(mContext.getResources().getColor(R.color.scan_bg_color));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius, mFadePaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius, mStrokPaint);

        // In Android's angle system 270 degrees is the top of the oval. A sweep of 90 draws a
        // quarter ring from the top to the right-hand side.
        canvas.drawArc(mRect, 270F, (float) mMaxValue, false, mAminPaint);
        super.onDraw(canvas);
    }
}
