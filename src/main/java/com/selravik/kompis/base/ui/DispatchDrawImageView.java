package com.selravik.kompis.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selravik.kompis.base.util.BitmapUtil;

/**
 * Image view that draws an optional bitmap centred over its normal image. setOptionalDrawable
 * converts a positive resource id to a bitmap. onMeasure computes the centred offset.
 * dispatchDraw, which runs after the view's own drawing, paints the bitmap at that offset.
 */
public class DispatchDrawImageView extends AppCompatImageView {

  protected Bitmap mIcon;
  private final PointF mPosition = new PointF();

  public DispatchDrawImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public DispatchDrawImageView(Context context) {
    this(context, null);
  }

  public DispatchDrawImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setOptionalDrawable(int resourceId) {

    // A zero or negative id leaves any earlier icon in place.
    if (resourceId > 0) {
      mIcon = BitmapUtil.drawableToBitmap(getContext(), resourceId);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (mIcon != null) {
      // The icon is centred in the measured size. For example, a 100x80 view with a 40x40 icon
      // gets the offset (30, 20). An icon set after measuring is drawn at the old offset, which
      // starts at (0, 0), until the next measure.
      mPosition.x = (getMeasuredWidth() - mIcon.getWidth()) / 2f;
      mPosition.y = (getMeasuredHeight() - mIcon.getHeight()) / 2f;
    }
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    if (mIcon != null) {
      canvas.drawBitmap(mIcon, mPosition.x, mPosition.y, null);
    }
  }
}
