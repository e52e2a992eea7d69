/*
 * Draws a bar chart of popularity values keyed by time strings, one bar per map entry in the map's
 * iteration order, coloured by tier. setPopularTime stores the map, computes the tier boundaries
 * and the maximum from a sorted copy of the values, then invalidates. onDraw reads those fields to
 * scale each bar against the maximum. It also labels the first, middle and last bars with
 * formatted times and tick marks under a base line.
 */
package com.selravik.kompis.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selravik.kompis.R;
import com.selravik.kompis.base.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Custom popular times bar view, draw bar depending on values of popular times.
 */
public class PopularTimesBarView extends View {

    private static final int NUMBER_OF_COLOR_DIVISION = 3;
    /**
     * Each bar spans 20% to 80% of its slot width, which leaves a gap of 40% of a slot between
     * neighbouring bars.
     */
    private static final float BAR_END_FRACTION = 0.8f;
    /**
     * Labels and ticks are centred in their slot.
     */
    private static final float BAR_TEXT_TIP_FRACTION = 0.5f;
    private static final float BAR_START_FRACTION = 0.2f;

    private final Context mContext;
    private final int mBarTextTipHeight;
    private final int mViewHorizontalPadding;
    private final int mBaseLineMargin;
    private final int mHighBarColor;
    private final int mMediumBarColor;
    private final int mLowBarColor;
    private final int mTextColor;
    private final int mBarMargin;

    private final Paint mPaint;

    private Map<String, Float> mPopularHours;
    private List<Float> mSortedValueList;
    private float mMaxValue = 0;
    private int mOneThirdIndex = 0;
    private int mTwoThirdIndex = 0;
    private int mTotalCount = 0;

    public PopularTimesBarView(Context context) {
        this(context, null);
    }

    public PopularTimesBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopularTimesBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        Resources resources = getResources();
        mBarTextTipHeight = resources.getDimensionPixelSize(R.dimen.padding_4);
        mViewHorizontalPadding = resources.getDimensionPixelSize(R.dimen.padding_8);
        mBaseLineMargin = resources.getDimensionPixelSize(R.dimen.popular_times_bar_base_line_margin);
        mHighBarColor = ContextCompat.getColor(context, R.color.popular_times_high_bar_color);
        mMediumBarColor = ContextCompat.getColor(context, R.color.popular_times_medium_bar_color);
        mLowBarColor = ContextCompat.getColor(context, R.color.popular_times_low_bar_color);
        mTextColor = ContextCompat.getColor(context, R.color.tile_text_color);
        int baseLineThickness = resources.getDimensionPixelSize(R.dimen.view_divider_height);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.popular_times_bar_text_size));
        mPaint.setFakeBoldText(true);
        mPaint.setStrokeWidth(baseLineThickness);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // Bars end at the top edge of the base line stroke, which is centred on mBaseLineMargin; a
        // margin of 12 px and a thickness of 2 px give 13.
        mBarMargin = mBaseLineMargin + baseLineThickness / 2;
    }

    /**
     * Expects a non-empty map, because the maximum is read from the last sorted element. With 12
     * entries the tier indices are 12 / 3 = 4 and 12 * 2 / 3 = 8.
     */
    public void setPopularTime(Map<String, Float> popularTime) {
        mPopularHours = popularTime;
        mTotalCount = mPopularHours.size();
        mOneThirdIndex = mTotalCount / NUMBER_OF_COLOR_DIVISION;
        mTwoThirdIndex = mTotalCount * (NUMBER_OF_COLOR_DIVISION - 1) / NUMBER_OF_COLOR_DIVISION;

        mSortedValueList = new ArrayList<>(mPopularHours.values());
        Collections.sort(mSortedValueList);
        mMaxValue = mSortedValueList.get(mSortedValueList.size() - 1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before data arrives or when every value is 0, which also keeps the
        // later division by mMaxValue from using zero.
        if ((mPopularHours == null && mTotalCount == 0) || mMaxValue == 0) {
            return;
        }

        final int width = getWidth();
        final int height = getHeight();
        int i = 0;
        // Integer division: a width of 500, padding of 8 and 12 entries give (500 - 16) / 12 = 40
        // px per slot, and leftover pixels stay at the right.
        int barWidth = (width - 2 * mViewHorizontalPadding) / mTotalCount;

        drawBaseLine(canvas, width, height);

        for (Map.Entry<String, Float> entry : mPopularHours.entrySet()) {
            float value = entry.getValue();

            // The tier comes from the value's last position in the ascending list, so tied values
            // all take the higher tier. With 12 entries, positions 8-11 are high, 4-7 are medium
            // and 0-3 are low.
            if (mSortedValueList.lastIndexOf(value) >= mTwoThirdIndex) {
                mPaint.setColor(mHighBarColor);
            } else if (mSortedValueList.lastIndexOf(value) >= mOneThirdIndex) {
                mPaint.setColor(mMediumBarColor);
            } else {
                mPaint.setColor(mLowBarColor);
            }

            // Scales the bar upward from its bottom edge at height - mBarMargin, and the maximum
            // reaches y = 0. With height 100, mBarMargin 10 and half the maximum, this gives 100 -
            // 45 - 10 = 45.
            float startY = height - ((height - mBarMargin) * value / mMaxValue) - mBarMargin;
            canvas.drawRect(mViewHorizontalPadding + i * barWidth + barWidth * BAR_START_FRACTION, startY,
                    mViewHorizontalPadding + i * barWidth + barWidth * BAR_END_FRACTION, height - mBarMargin, mPaint);

            // Labels only the first, middle (count / 2) and last bars, which are indices 0, 6 and
            // 11 for 12 entries.
            if (i == 0 || i == mTotalCount / 2 || i == mTotalCount - 1) {
                mPaint.setColor(mTextColor);
                mPaint.setAntiAlias(true);
                String date = DateUtil.formatPopularTime(mContext, entry.getKey());
                float dateXValue = i * barWidth + barWidth * BAR_TEXT_TIP_FRACTION + mViewHorizontalPadding;
                // The text baseline sits at the view's bottom edge, below the base line.
                canvas.drawText(date, dateXValue, height, mPaint);

                mPaint.setColor(Color.BLACK);
                // The tick runs from the base line down by mBarTextTipHeight at the label's x.
                canvas.drawLine(dateXValue, height - mBaseLineMargin, dateXValue,
                        height - mBaseLineMargin + mBarTextTipHeight, mPaint);
            }

            i++;
        }
    }

    /**
     * Uses the paint's current colour and its stroke width, which the constructor set to the
     * divider thickness.
     */
    private void drawBaseLine(Canvas canvas, int width, int height) {
        canvas.drawLine(mViewHorizontalPadding, height - mBaseLineMargin,
                width - mViewHorizontalPadding, height - mBaseLineMargin, mPaint);
    }
}
