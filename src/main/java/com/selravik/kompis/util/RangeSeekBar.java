/*
 * Draws a horizontal slider with two thumbs and turns drags into a sub-range of an integer
 * interval given at construction. Thumb positions are stored as fractions in [0,1], mapped to
 * screen x by the convert methods and to real values by interpolating between mInitialMinValue and
 * mInitialMaxValue. onTouchEvent grabs a thumb on ACTION_DOWN and moves its fraction with the
 * pointer. On release, updateBar snaps the real value to an integer step and the listener is
 * notified. With RTL on, the two bounds are swapped, so values run from high to low across the
 * view.
 */
package com.selravik.kompis.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.selravik.kompis.R;
import com.selravik.kompis.base.util.UiUtil2;

public class RangeSeekBar extends AppCompatImageView {

    /**
     * Sentinel held by mActivePointerId before any pointer has been tracked.
     */
    private static final int INVALID_POINTER_ID = 255;
    /**
     * Mask and shift pull the pointer index out of a MotionEvent action, with the same bits as
     * MotionEvent.ACTION_POINTER_INDEX_MASK and ACTION_POINTER_INDEX_SHIFT.
     */
    private static final int ACTION_POINTER_INDEX_MASK = 0x0000ff00;
    private static final int ACTION_POINTER_INDEX_SHIFT = 8;

    /**
     * Both sizes are in dp and are converted to pixels in the constructor.
     */
    private static final int SEEK_BAR_GAP = 3;
    private static final int SEEK_BAR_LINE_HEIGHT = 4;

    // Shared rect reused on every draw.
    private static final RectF sRect = new RectF();

    /**
     * Names the thumb a touch has grabbed; mPressedSeek is null while no thumb is held.
     */
    enum Thumb {
        MIN_THUMB, MAX_THUMB
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Initial value of range. Output value will be converted based on this value. This value may
    // change order depend on rtl.
    private final double mInitialMinValue;
    /**
     * With RTL on, mInitialMinValue is larger than mInitialMaxValue, so the range width (max minus
     * min) is negative and interpolation runs backwards.
     */
    private final double mInitialMaxValue;

    /**
     * Raw, unnormalized values last set through setCurrentMinValue/setCurrentMaxValue or
     * updateBar; setNormalized* does not touch them, so during a drag they can lag the drawn
     * thumbs.
     */
    public double mCurrentMin;
    public double mCurrentMax;

    private Bitmap mThumbIconNormal;
    private Bitmap mThumbIconPressed;

    /**
     * Taken from the pressed icon and used to place both icons; the half width is also the hit
     * radius in isInThumbRange.
     */
    private final float mThumbHalfWidth;
    private final float mThumbHalfHeight;

    private final float mSeekBarLineHeight;
    private final float mSeekBarGap;
    /**
     * Equal to half a thumb, so a thumb centred at fraction 0 or 1 stays fully inside the view.
     */
    private final float mThumbIcomPadding;

    /**
     * Pointer movement must pass this many pixels before a drag is started in ACTION_MOVE.
     */
    private final int mScaledTouchSlop;

    // normalized input value.
    private double mNormalizedMinValue = 0d;
    /**
     * setNormalizedMinValue and setNormalizedMaxValue keep the min fraction below the max fraction
     * by the gap plus one thumb width, within [0,1].
     */
    private double mNormalizedMaxValue = 1d;

    // Current touching thumb.
    private Thumb mPressedSeek = null;

    /**
     * When true and a listener is set, every ACTION_MOVE on a grabbed thumb snaps the value and
     * reports it.
     */
    private boolean mNotifyWhileDragging = false;

    private OnPriceSeekBarChangeListener mListener;

    /**
     * X of the last down event on the active pointer; it is the reference point for the touch-slop
     * check.
     */
    private float mDownMotionX;
    private int mActivePointerId = INVALID_POINTER_ID;
    private boolean mIsDragging;

    private final boolean mIsRTLEnabled;
    private int mStepValue;

    /**
     * Current values are in the same units as initialMin and initialMax, not fractions.
     */
    public RangeSeekBar(final boolean isRTLEnabled, final int initialMin, final int initialMax,
                        final int currentMin, final int currentMax, final Context context) {
        super(context);
        mIsRTLEnabled = isRTLEnabled;

        // Example: with RTL, initialMin 0 and initialMax 1000 become 1000 and 0, so a current
        // value of 250 normalizes to (250-1000)/(0-1000) = 0.75.
        if (isRTLEnabled) {
            mInitialMinValue = initialMax;
            mInitialMaxValue = initialMin;
        } else {
            mInitialMinValue = initialMin;
            mInitialMaxValue = initialMax;
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
        final Drawable circleNormal = ContextCompat.getDrawable(getContext(), R.drawable.seekbar_circle_normal);
        final Drawable circlePressed = ContextCompat.getDrawable(getContext(), R.drawable.seekbar_circle_pressed);

        mThumbIconNormal = drawableToBitmap(circleNormal);
        mThumbIconPressed = drawableToBitmap(circlePressed);

        // Half sizes come from the pressed icon, so the normal icon is drawn at an offset based on
        // the pressed icon's size.
        mThumbHalfWidth = 0.5f * mThumbIconPressed.getWidth();
        mThumbHalfHeight = 0.5f * mThumbIconPressed.getHeight();

        mSeekBarLineHeight = UiUtil2.pxFromDp(getContext(), SEEK_BAR_LINE_HEIGHT);
        mSeekBarGap = UiUtil2.pxFromDp(getContext(), SEEK_BAR_GAP);
        mThumbIcomPadding = mThumbHalfWidth;

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Make this method after > mInitailValue init
        if (isRTLEnabled) {
            // With RTL on, the caller's currentMin and currentMax are swapped, matching the
            // swapped bounds; max is set first so the min clamp sees the new max.
            setCurrentMaxValue(currentMin);
            setCurrentMinValue(currentMax);
        } else {
            setCurrentMaxValue(currentMax);
            setCurrentMinValue(currentMin);
        }

        // The step depends only on the initial bounds; the snapping methods divide by it.
        setStepValue();
    }

    /**
     * @param value The new min value for this seekbar. This value is not normalized
     */
    public int getRTLMinValue(final int value) {
        final int min = (int) mInitialMinValue;
        final int max = (int) mInitialMaxValue;
        // A value equal to the range end is returned unsnapped.
        if (max == value) {
            return value;
        }
        int newMinValue = (int) mInitialMinValue;
        // Values not above the step keep the range start.
        if (value > mStepValue) {
            newMinValue = ((value - min) / mStepValue) * mStepValue + min;
        }
        // If the snapped value lies above mCurrentMax and is not the range start, it moves by one
        // step (downward, since the RTL step is negative).
        if (newMinValue > mCurrentMax && newMinValue != min) {
            newMinValue += mStepValue;
        }
        // If the value is above mCurrentMin minus one step and positive, subtracting the step
        // (upward for a negative step) moves it one step.
        if (newMinValue > mCurrentMin - mStepValue && newMinValue > 0) {
            newMinValue = newMinValue - mStepValue;
        }
        return newMinValue;
    }

    public void setNotifyWhileDragging(final boolean flag) {
        mNotifyWhileDragging = flag;
    }

    /**
     * @return The current min value of the seekbar without normalized
     */
    public double getCurrentMinValue() {
        // Linear interpolation of the thumb fraction; with bounds 0..1000 a fraction of 0.25 gives
        // 250. With RTL bounds 1000..0 the same fraction gives 750.
        return mInitialMinValue +
                (mInitialMaxValue - mInitialMinValue) * mNormalizedMinValue;
    }

    /**
     * @param value The new min value for this seekbar. This value is not normalized
     */
    public void setCurrentMinValue(final double value) {
        // mCurrentMin keeps the value as given even when setNormalizedMinValue clamps the thumb
        // position.
        mCurrentMin = value;

        // Will be normalized to the value that factor in seekbar's offset
        if (mInitialMaxValue == mInitialMinValue) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(
                    (value - mInitialMinValue) / (mInitialMaxValue - mInitialMinValue));
        }
    }

    /**
     * @return The current max value of the seekbar without normalized
     */
    public double getCurrentMaxValue() {
        return mInitialMinValue +
                (mInitialMaxValue - mInitialMinValue) * mNormalizedMaxValue;
    }

    /**
     * @param value The new max value for this seekbar. This value is not normalized
     */
    public void setCurrentMaxValue(final double value) {
        mCurrentMax = value;

        // Will be normalized to the value that factor in seekbar's offset
        if (mInitialMaxValue == mInitialMinValue) {
            // With equal bounds the max thumb is pinned to the end, fraction 1.
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(
                    (value - mInitialMinValue) / (mInitialMaxValue - mInitialMinValue));
        }
    }

    /**
     * Interface to listen changing event of seekbar. Every events will be triggered by seekbar's
     * normalized offset. Caller will get current minValue and maxValue in range function.
     * The minThumb boolean flag of function that notify which thumb is changing.
     */
    public interface OnPriceSeekBarChangeListener {

        /**
         * Receives mCurrentMin and mCurrentMax; touching is false for reports during a drag and
         * true for the report sent on ACTION_UP.
         */
        void onPriceSeekBarValuesChanged(RangeSeekBar bar, double minValue, double maxValue,
                                         boolean minThumb, boolean touching);
    }

    public void setOnRangeSeekBarChangeListener(final OnPriceSeekBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * Returns false when disabled. An ACTION_DOWN that misses both thumbs is passed to the
     * superclass; every other action returns true.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        final int pointerIndex;

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                pointerIndex = event.getPointerCount() - 1;
                mDownMotionX = event.getX(pointerIndex);
                mActivePointerId = event.getPointerId(pointerIndex);

                mPressedSeek = detectPressedThumb(mDownMotionX);
                // Only handle thumb presses.
                if (mPressedSeek == null) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                invalidate();
                mIsDragging = true;
                // Setting the value at once lets the grabbed thumb jump to the finger's x.
                setNormalizedValue(event);
                // ensure we can intercept drags from a parent
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest pointer becomes the active one, and its x is the new reference for
                // the slop check.
                final int index = event.getPointerCount() - 1;
                mDownMotionX = event.getX(index);
                mActivePointerId = event.getPointerId(index);
                invalidate();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                handleSecondaryPointerUp(event);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless a thumb is grabbed.
                if (mPressedSeek != null) {
                    if (mIsDragging) {
                        setNormalizedValue(event);
                    } else {
                        // With no drag active, the pointer must move beyond touch slop before
                        // dragging starts.
                        pointerIndex = event.findPointerIndex(mActivePointerId);
                        final float x = event.getX(pointerIndex);
                        if (Math.abs(x - mDownMotionX) > mScaledTouchSlop) {
                            setPressed(true);
                            invalidate();
                            mIsDragging = true;
                            setNormalizedValue(event);
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (mNotifyWhileDragging && mListener != null) {
                        // Values are snapped before reporting, so the listener sees step-aligned
                        // mCurrentMin and mCurrentMax.
                        updateBar();
                        mListener.onPriceSeekBarValuesChanged(this, mCurrentMin, mCurrentMax,
                                mPressedSeek == Thumb.MIN_THUMB, false);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Both branches move the grabbed thumb to the release x and snap it. mIsDragging
                // is set around setNormalizedValue in the second branch, and only the first branch
                // clears the pressed state.
                if (mIsDragging) {
                    setNormalizedValue(event);
                    mIsDragging = false;
                    setPressed(false);
                    updateBar();
                } else {
                    mIsDragging = true;
                    setNormalizedValue(event);
                    mIsDragging = false;
                    updateBar();
                }
                // Read before mPressedSeek is cleared, because the listener needs to know which
                // thumb moved; updateBar must also run before the clear, since it branches on
                // mPressedSeek.
                final boolean minThumb = mPressedSeek == Thumb.MIN_THUMB;
                mPressedSeek = null;
                invalidate();
                if (mListener != null) {
                    mListener.onPriceSeekBarValuesChanged(this, mCurrentMin, mCurrentMax,
                            minThumb, true);
                }
                break;

            // Cancel ends the drag without snapping or notifying, and mPressedSeek is left set.
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Turns the grabbed thumb's fraction back into a real value, truncates it to int, and snaps
     * it. It writes the result through setCurrent*, which updates both mCurrent* and the fraction.
     * It does nothing when no thumb is grabbed.
     */
    private void updateBar() {

        if (mIsRTLEnabled) {
            if (Thumb.MIN_THUMB.equals(mPressedSeek)) {
                mCurrentMin = getRTLMinValue((int) getCurrentMinValue());
                setCurrentMinValue(mCurrentMin);
            } else if (Thumb.MAX_THUMB.equals(mPressedSeek)) {
                mCurrentMax = getRTLMinValue((int) getCurrentMaxValue());
                setCurrentMaxValue(mCurrentMax);
            }
        } else {
            if (Thumb.MIN_THUMB.equals(mPressedSeek)) {
                mCurrentMin = getMinValue((int) getCurrentMinValue());
                setCurrentMinValue(mCurrentMin);
            } else if (Thumb.MAX_THUMB.equals(mPressedSeek)) {
                mCurrentMax = getMaxValue((int) getCurrentMaxValue());
                setCurrentMaxValue(mCurrentMax);
            }
        }
    }

    /**
     * Example with bounds 0..1000 (step 10): value 437 gives (437/10)*10+0 = 430. If mCurrentMax
     * is 430, the equality check lowers it to 420.
     */
    private int getMinValue(final int value) {
        final int min = (int) mInitialMinValue;
        int newMinValue = (int) mInitialMinValue;
        // Values not above one step snap to the range start; 7 with step 10 gives 0.
        if (value > mStepValue) {
            newMinValue = ((value - min) / mStepValue) * mStepValue + min;
        }
        if (newMinValue > mCurrentMax) {
            newMinValue -= mStepValue;
        }
        if (newMinValue == mCurrentMax && newMinValue > 0) {
            newMinValue -= mStepValue;
        }
        return newMinValue;
    }

    /**
     * Rounds up to a multiple of the step counted from zero. Example with step 10: 437 has div 43
     * and mod 7, giving 44*10 = 440. If that is not above mCurrentMin, one step is added. The
     * result is capped at mInitialMaxValue.
     */
    private int getMaxValue(final int value) {
        final int max = (int) mInitialMaxValue;
        int newMaxValue = max;
        final int div = value / mStepValue;
        final int mod = value % mStepValue;
        // When value is below one step, div is 0 and the range end is kept before the later
        // checks.
        if (div > 0) {
            newMaxValue = (mod > 0 ? div + 1 : div) * mStepValue;
        }
        if (newMaxValue == mCurrentMin || newMaxValue < mCurrentMin) {
            newMaxValue += mStepValue;
        }
        if (newMaxValue > mInitialMaxValue) {
            newMaxValue = (int) mInitialMaxValue;
        }
        return newMaxValue;
    }

    private void setStepValue() {
        // One hundredth of the range, truncated: 0..1000 gives 10, 0..50 gives 0 and then 1. With
        // RTL the range is negative, so 1000..0 gives -10.
        mStepValue = (int) ((mInitialMaxValue - mInitialMinValue) / 100);
        if (mStepValue == 0) {
            mStepValue = 1;
        }
    }

    /**
     * ACTION_POINTER_UP: if the active pointer went up, switches to the other pointer.
     */
    private void handleSecondaryPointerUp(final MotionEvent ev) {
        // Index of the pointer that went up, from the action's index bits.
        final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK)
                >> ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // Either index 0 or index 1 is taken, whichever is not the lifted pointer, and its x
            // becomes the new down reference.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Uses the active pointer's x, not the first pointer's; range limits are applied by
     * setNormalized*.
     */
    private void setNormalizedValue(final MotionEvent ev) {
        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
        final float x = ev.getX(pointerIndex);
        if (Thumb.MIN_THUMB.equals(mPressedSeek)) {
            setNormalizedMinValue(convertScreenPointToNormalized(x));
        } else if (Thumb.MAX_THUMB.equals(mPressedSeek)) {
            setNormalizedMaxValue(convertScreenPointToNormalized(x));
        }
    }

    @Override
    public synchronized void onMeasure(final int widthMeasureSpec,
                                       final int heightMeasureSpec) {
        // Default of 200 px when the parent gives no width constraint.
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        // Keep same size.
        int height = mThumbIconPressed.getHeight();
        // Height is the thumb height, reduced to the parent's size when that is smaller.
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public synchronized void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The static rect is shared by all instances and reused for the track and the selected
        // span.
        final RectF rect = sRect;

        // Seekbar
        rect.set(mThumbIcomPadding,
                (getHeight() - mSeekBarLineHeight) * 0.5f,
                getWidth() - mThumbIcomPadding,
                (getHeight() + mSeekBarLineHeight) * 0.5f);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getContext().getResources().getColor(R.color.light_gray));
        mPaint.setAntiAlias(true);
        final float cornerRadius = UiUtil2.pxFromDp(getContext(), 2);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, mPaint);

        // Selected background between two tumbs.
        rect.left = convertNormalizedToScreenPoint(mNormalizedMinValue);
        rect.right = convertNormalizedToScreenPoint(mNormalizedMaxValue);
        mPaint.setColor(getContext().getResources().getColor(R.color.blue));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, mPaint);

        // Draw min thumb
        drawSeek(convertNormalizedToScreenPoint(mNormalizedMinValue),
                Thumb.MIN_THUMB.equals(mPressedSeek), canvas);
        // Draw max thumb
        drawSeek(convertNormalizedToScreenPoint(mNormalizedMaxValue),
                Thumb.MAX_THUMB.equals(mPressedSeek), canvas);
    }

    /**
     * Method to draw seek bar.
     */
    public void drawSeek(final float screenCoord, final boolean pressed, final Canvas canvas) {
        // Centres the icon horizontally on screenCoord and vertically in the view.
        canvas.drawBitmap(
                pressed ? mThumbIconPressed : mThumbIconNormal,
                screenCoord - mThumbHalfWidth,
                getHeight() * 0.5f - mThumbHalfHeight,
                mPaint);
    }

    /**
     * Get if touching on a specific thumb on screen.
     *
     * @param touchX The touch x coordinate
     * @return The thumb that been touched. Return null when touch nothing.
     */
    public Thumb detectPressedThumb(final float touchX) {
        // A thumb is hit when the touch lies within half a thumb width of its centre.
        final boolean minThumbPressed = isInThumbRange(touchX, mNormalizedMinValue);
        final boolean maxThumbPressed = isInThumbRange(touchX, mNormalizedMaxValue);
        if (minThumbPressed && maxThumbPressed) {
            // If both thumbs are pressed, pick one by which half of the view was touched.
            return (touchX / getWidth() > 0.5f) ? Thumb.MIN_THUMB : Thumb.MAX_THUMB;
        }
        return minThumbPressed ? Thumb.MIN_THUMB : maxThumbPressed ? Thumb.MAX_THUMB : null;
    }

    /**
     * @return true if the specified X coordinate is within the bounds of the specified
     * thumb.
     */
    public boolean isInThumbRange(final float touchX, final double normalizedValue) {
        return Math.abs(touchX - convertNormalizedToScreenPoint(normalizedValue))
                <= mThumbHalfWidth;
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1.
     */
    public void setNormalizedMinValue(final double minValue) {
        // The gap plus one thumb width, as a fraction of track length. Example: width 1000,
        // padding 20 and gap 6 give (6+40)/960 ≈ 0.048. The zero floor is applied last, so it wins
        // when the max fraction is below that gap.
        final double thumbWidth = (mSeekBarGap + 2 * mThumbHalfWidth)
                / (getWidth() - 2 * mThumbIcomPadding);
        mNormalizedMinValue = Math.max(0d, Math.min(1d,
                Math.min(minValue, mNormalizedMaxValue - thumbWidth)));
        invalidate();
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1.
     */
    public void setNormalizedMaxValue(final double maxValue) {
        final double thumbWidth = (mSeekBarGap + 2 * mThumbHalfWidth)
                / (getWidth() - 2 * mThumbIcomPadding);
        // The max fraction must be at least the min plus the gap, then is capped at 1.
        mNormalizedMaxValue = Math.max(0d, Math.min(1d,
                Math.max(maxValue, mNormalizedMinValue + thumbWidth)));
        invalidate();
    }

    /**
     * Converts a normalized value to a position(x coordinate) on screen.
     *
     * @param value The normalized value
     * @return The mapped position
     */
    public float convertNormalizedToScreenPoint(final double value) {
        // Example: padding 20, width 1000 and value 0.5 give 20 + 0.5*960 = 500.
        return (float) (mThumbIcomPadding + value * (getWidth() - 2 * mThumbIcomPadding));
    }

    /**
     * Converts a position(x coordinate) on screen to a normalized value.
     *
     * @param screenCoord The x coordinate position on screen
     * @return The mapped value
     */
    public double convertScreenPointToNormalized(final float screenCoord) {
        final float screenWidth = getWidth();
        // We didn't finish layouting, also, requires padding of two thumbs.
        if (screenWidth <= 2 * mThumbIcomPadding) {
            return 0d;
        }
        // Points left of the track clamp to 0 and points right of it clamp to 1.
        return Math.min(1d, Math.max(0d,
                (screenCoord - mThumbIcomPadding) / (screenWidth - 2f * mThumbIcomPadding)));
    }

    /**
     * Converts a drawable to a bitmap.
     */
    public Bitmap drawableToBitmap(final Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is. Other drawables are drawn into a new
        // bitmap at their intrinsic size, which must be positive for Bitmap.createBitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        final Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
