/*
 * Draws a scanning overlay. The view is filled with a background colour, a rectangular window in
 * the middle is cleared to transparent, white brackets mark its four corners and a white arc grows
 * clockwise around the oval inside it. startAnimation runs a Timer that raises the arc's sweep
 * angle every 16 ms and asks for a redraw through a Handler. stopAnimation cancels the timer and
 * resets the arc to nothing. The window has a fixed size on large screens and follows the view
 * width on phones.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Context;
import android.content.res.Configuration;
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

public class ScanRectangleView extends View {
	/**
	 * Stroke width of the brackets and arc in pixels; half of it (3) offsets each bracket line so
	 * the stroke stays inside the window edge.
	 */
	private int strokeWidth = 6;

	private int whiteBorderLength;

	private Paint mAminPaint;
	private Context mContext;

	private Paint mFadePaint;

	private Paint mStrokPaint;
	private int margin;

	private Timer mTimer;

	public ScanRectangleView(Context context) {
		this(context, null);
	}

	public ScanRectangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		whiteBorderLength = (int) getResources().getDimension(R.dimen.text_margin);

		mAminPaint = new Paint();
		mAminPaint.setColor(Color.WHITE);
		mAminPaint.setStrokeWidth(strokeWidth);
		mAminPaint.setAntiAlias(true);
		mAminPaint.setStrokeCap(Paint.Cap.BUTT);
		mAminPaint.setStyle(Paint.Style.STROKE);

		mStrokPaint = new Paint();
		mStrokPaint.setColor(Color.TRANSPARENT);
		mStrokPaint.setAntiAlias(true);
		mStrokPaint.setStrokeCap(Paint.Cap.BUTT);
		mStrokPaint.setStrokeWidth(4);
		mStrokPaint.setStyle(Paint.Style.STROKE);

		mFadePaint = new Paint();
		// The CLEAR mode makes drawRect with this paint erase pixels to transparent, which cuts
		// the scan window out of the background.
		mFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/**
	 * Sweep angle of the arc in degrees, written on the timer thread and read in onDraw.
	 */
	private int mMaxValue = 0;
	private final Handler mHandler = new Handler();

	public void startAnimation() {
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Wraps at a full circle: from 358 the next tick gives 360, and the one after
				// resets to 0 and adds 2, so the sweep runs from 2 to 360, a full turn in 180
				// ticks or about 2.9 s.
				if (mMaxValue >= 360) {
					mMaxValue = 0;

				}
				mMaxValue = mMaxValue + 2;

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
					invalidate();
				}
			}
		});
	}

	private final RectF mRect = new RectF();

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		float squareWidth;
		float squareHeight;

		// Phone example: a 1080 px wide view with a 48 px margin gives a 984 px wide window and a
		// height of (int) 688.8 = 688.
		if (isTablet(getContext())) {
			squareWidth = getResources().getDimension(R.dimen.scanwindow_width);
			squareHeight = getResources().getDimension(R.dimen.scanwindow_height);
			margin = (int) ((getWidth() - squareWidth) / 2);
		} else {
			margin = whiteBorderLength;
			squareWidth = width - (margin * 2);
			squareHeight = (int) (0.7f * squareWidth);
		}

		// Each bracket leg is 1.2 times the margin dimension, so 48 gives 57.6, truncated to 57.
		int lineWidthHalf = (int) ((whiteBorderLength * 24f) / 20f);

		// The window is centred vertically, because the bottom expression reduces to height / 2 +
		// squareHeight / 2.
		mRect.set(margin, ((height / 2) - (squareHeight) / 2), margin + squareWidth, ((height / 2) + squareHeight)
				- (squareHeight / 2));

		canvas.drawColor(mContext.getResources().getColor(R.color.scan_bg_color));
		// clear the scan window area
		canvas.drawRect(mRect, mFadePaint);

		// Each corner is two lines, a vertical leg and then a horizontal one, in the order top
		// left, top right, bottom left and bottom right.
		canvas.drawLine(margin + (strokeWidth / 2), height / 2 - (squareHeight / 2), margin + (strokeWidth / 2),
				(height / 2 - (squareHeight / 2)) + lineWidthHalf, mAminPaint);

		canvas.drawLine(margin, (height / 2 - (squareHeight / 2)) + (strokeWidth / 2), margin + lineWidthHalf,
				(height / 2 - (squareHeight / 2)) + (strokeWidth / 2), mAminPaint);

		canvas.drawLine(width - margin - (strokeWidth / 2), height / 2 - (squareHeight / 2),
				width - margin - (strokeWidth / 2), (height / 2 - (squareHeight / 2)) + lineWidthHalf, mAminPaint);

		canvas.drawLine(width - margin, (height / 2 - (squareHeight / 2)) + (strokeWidth / 2), width - margin
				- lineWidthHalf, (height / 2 - (squareHeight / 2)) + (strokeWidth / 2), mAminPaint);

		canvas.drawLine(margin + (strokeWidth / 2), (height / 2 + (squareHeight / 2)), (margin + (strokeWidth / 2)),
				(height / 2 + (squareHeight / 2)) - lineWidthHalf, mAminPaint);

		canvas.drawLine(margin, (height / 2 + (squareHeight / 2)) - (strokeWidth / 2), margin + lineWidthHalf,
				(height / 2 + (squareHeight / 2)) - (strokeWidth / 2), mAminPaint);

		canvas.drawLine(width - margin - (strokeWidth / 2), (height / 2 + (squareHeight / 2)),
				(width - margin - (strokeWidth / 2)), (height / 2 + (squareHeight / 2)) - lineWidthHalf, mAminPaint);

		canvas.drawLine(width - margin, (height / 2 + (squareHeight / 2)) - (strokeWidth / 2), (width - margin)
				- lineWidthHalf, (height / 2 + (squareHeight / 2)) - (strokeWidth / 2), mAminPaint);

		// Starts at 270 degrees, the top of the oval, and sweeps clockwise without joining the
		// centre.
		canvas.drawArc(mRect, 270, mMaxValue, false, mAminPaint);

		super.onDraw(canvas);
	}

	public boolean isTablet(Context context) {
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

}
