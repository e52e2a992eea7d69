package com.selravik.storeapp.scanandshop.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.selravik.kompis.base.util.DataMatrixUtil;
import com.selravik.storeapp.scanandshop.R;

/**
 * Image view that draws a white circle with a radius of 2/5 of the view width and draws
 * the encoded barcode {@link android.graphics.Bitmap} over it
 */
public class CheckoutImageView extends AppCompatImageView {

    /**
     * Used as the circle radius, not its diameter: drawCircle takes a radius, so on a 500 px wide
     * view the circle has radius 200 px.
     */
    private static final float TWO_FIFTHS_ASPECT = 0.4f;
    private final Paint mPaint = new Paint();
    private final Paint mBitmapPaint;
    private int mCircleDiameter;
    private int mCenterWidth;
    private int mCenterHeight;
    private Bitmap mDrawable;
    private String mCheckOutCode;
    private int mBarCodeWidth;


    public CheckoutImageView(@NonNull Context context) {
        this(context, null);
    }

    public CheckoutImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckoutImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mPaint.setStyle(Paint.Style.FILL);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width 500 gives 200, passed as a radius to drawCircle below.
        this.mCircleDiameter = (int) (getWidth() * TWO_FIFTHS_ASPECT);
        // The barcode is square, half the view width: 250 px on a 500 px view, centred on the
        // circle.
        this.mBarCodeWidth = getWidth() / 2;
        this.mCenterWidth = getWidth() / 2;
        this.mCenterHeight = getHeight() / 2;
        // compute bitmap here
        mDrawable = DataMatrixUtil.getEncodedBitmap(mCheckOutCode, mBarCodeWidth);

    }

    /**
     * Renders given barcode string to represent the image
     *
     * @param barCode the checkout code to encode
     */
    public void renderBarcode(@NonNull String barCode) {
        // The bitmap is rebuilt in onLayout, so a new code asks for a layout and a redraw.
        this.mCheckOutCode = barCode;
        requestLayout();
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips custom drawing until a bitmap exists and the view has been laid out with a
        // non-zero width.
        if (mDrawable != null && mBarCodeWidth != 0) {
            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.gray));
            canvas.drawCircle(mCenterWidth, mCenterHeight, mCircleDiameter, mPaint);
            // Offsetting by half the barcode width centres it: a 250 px barcode in a 500x500 view
            // is drawn at (125, 125).
            canvas.drawBitmap(mDrawable, mCenterWidth - (mBarCodeWidth / 2),
                    mCenterHeight - (mBarCodeWidth / 2), mBitmapPaint);
        }
        // Called after the custom drawing, so any image drawable set on the view paints over the
        // circle and barcode.
        super.onDraw(canvas);
    }
}
