package com.selravik.product.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import com.selravik.kompis.base.ui.DispatchDrawImageView;

import timber.log.Timber;

/**
 * ZoomableImageView extends {@link android.widget.ImageView} to include pinch zooming, panning, and flinging.
 */
public class ZoomableImageView extends DispatchDrawImageView {

    public static final int NONE = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    // This matrix will be used to scale points of the image
    private Matrix mCurrMatrix;

    // The 3x3 matrix contains 9 elements
    private static final int ITEMS_IN_MATRIX = 9;

    // Scale boundaries factors to zoom/unzoom
    private static final float MAX_SCALE_BOUNDARY = 3f;
    private static final float MIN_SCALE_BOUNDARY = 1f;

    // states
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int FLYING = 3;
    private static final int DOUBLE_TAP = 4;
    private int mMode = NONE;

    // Scale of image ranges from MIN_SCALE_BOUNDARY to MAX_SCALE_BOUNDARY, where 1 is the unzoomed image
    private float mSavedScale = 1.0f;
    private float mCurrImageWidth;
    private float mCurrImageHeight;
    // Position where the current touch started
    private final PointF mStartPoint = new PointF();
    // The array will hold the 9 values of the matrix
    private float[] mMatrixArray;

    // The size of the displayed view
    private int mCurrViewHeight;
    private int mCurrViewWidth;
    // The size of the previous displayed view
    private int mPrevViewWidth;
    private int mPrevViewHeight;

    // The matrix will be keeping the initial values and fix the image after will be redrawn
    private Matrix mOriginalMatrix;

    // The scale detector will get scale events
    private ScaleGestureDetector mScaleDetector;

    // The Gesture detector will get tap and fling events
    private GestureDetector mGestureDetector;

    // The running fling animation, if any
    private Fling mFling;

    // Context for the Scroller and the detectors
    private final Context mContext;

    // Set by redrawZoom to re-apply the saved scale on the next measure
    private boolean mIsRedraw = false;

    // The direction for zoom will be between LEFT, RIGHT and NONE
    private int mDirection;

    public interface ImageTranslationCallback {
        void imageTranslated(int position, float newZoomVal);
    }

    // position of the view (as defined by adapters)
    private int mPositionInAdapter;

    private ImageTranslationCallback mTranslationCallback;

    public void init(int pos, ImageTranslationCallback translationCallback) {
        init(pos, 0, translationCallback);
    }

    /**
     * Must run before any touch, since it creates the matrix and scratch array and installs the
     * touch listener. The MATRIX scale type makes ImageView draw with setImageMatrix.
     */
    public void init(int pos, int imageDrawableId, ImageTranslationCallback translationCallback) {
        mPositionInAdapter = pos;
        // Set the matrices
        mCurrMatrix = new Matrix();
        mMatrixArray = new float[ITEMS_IN_MATRIX];
        // The initial direction is NONE
        mDirection = NONE;
        setImageMatrix(mCurrMatrix);
        setScaleType(ScaleType.MATRIX);

        this.setOnTouchListener(new TopTouchListener());
        mTranslationCallback = translationCallback;
        setOptionalDrawable(imageDrawableId);
    }

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Assign or deny the control of the parent view to the image to decide what to hold
     *
     * @param isDisallow TRUE if to deny the control
     */
    private void assignControl(boolean isDisallow) {
        // Asks the parent to stop or resume intercepting touch events for the rest of the current
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(isDisallow);
    }

    /**
     * Posts the runnable to run on the next animation frame.
     */
    private void compatPostOnAnimation(Runnable r) {
        ViewCompat.postOnAnimation(this, r);
    }

    /**
     * Returns the translation needed to keep the content within the view bounds.
     */
    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    /**
     * Performs boundary checking and fixes the image matrix if it is out of bounds.
     */
    private void fixTrans() {
        mCurrMatrix.getValues(mMatrixArray);
        float transX = mMatrixArray[Matrix.MTRANS_X];
        float transY = mMatrixArray[Matrix.MTRANS_Y];

        float fixTransX = getFixTrans(transX, mCurrViewWidth, mCurrImageWidth * mSavedScale);
        float fixTransY = getFixTrans(transY, mCurrViewHeight, mCurrImageHeight * mSavedScale);

        if (fixTransX != 0 || fixTransY != 0)
            mCurrMatrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * Similar to fixTrans, but adds some extra checks after transforming the image matrix.
     */
    private void fixScaleTrans() {
        fixTrans();
        mCurrMatrix.getValues(mMatrixArray);
        float imageWidth = mCurrImageWidth * mSavedScale;
        float imageHeight = mCurrImageHeight * mSavedScale;

        // On any axis where the scaled image is smaller than the view, the image is centred
        // instead of just kept in range.
        if (imageWidth < mCurrViewWidth) {
            mMatrixArray[Matrix.MTRANS_X] = (mCurrViewWidth - imageWidth) / 2;
        }

        if (imageHeight < mCurrViewHeight) {
            mMatrixArray[Matrix.MTRANS_Y] = (mCurrViewHeight - imageHeight) / 2;
        }
        mCurrMatrix.setValues(mMatrixArray);
    }

    /**
     * Scale the image in a given value with a given mapping of the image on the screen
     *
     * @param scale factor of the image
     * @param focusX the coordinates to be in the focus of the image
     * @param focusY the coordinates to be in the focus of the image
     */
    private void zoomImage(double scale, float focusX, float focusY) {
        float scaleFactor = (float) scale;
        // Prevent from zooming out/in too much
        float origScale = mSavedScale;
        // When clamping, the factor is recomputed so the matrix lands exactly on the bound. For
        // example, saved 2.5 times 1.5 is 3.75, which is clamped to 3 with a factor of 1.2.
        mSavedScale *= scaleFactor;
        if (mSavedScale > MAX_SCALE_BOUNDARY) {
            mSavedScale = MAX_SCALE_BOUNDARY;
            scaleFactor = MAX_SCALE_BOUNDARY / origScale;
        } else if (mSavedScale < MIN_SCALE_BOUNDARY) {
            mSavedScale = MIN_SCALE_BOUNDARY;
            scaleFactor = MIN_SCALE_BOUNDARY / origScale;
        }

        // While the image still fits the view on either axis, it scales about the view centre, so
        // that axis stays centred. Otherwise it scales about the focus.
        if (mCurrImageWidth * mSavedScale <= mCurrViewWidth || mCurrImageHeight * mSavedScale <= mCurrViewHeight) {
            mCurrMatrix.postScale(scaleFactor, scaleFactor, mCurrViewWidth / 2f, mCurrViewHeight / 2f);
        } else {
            mCurrMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        }
        fixScaleTrans();
    }

    /**
     * This method will perform translation from screen's coordinates to the original image's coordinates mapping
     *
     * @param screenX the position at the screen that need to be mapped to the image
     * @param screenY the position at the screen that need to be mapped to the image
     * @return the mapped point
     */
    private PointF mapTouchCoordinatesToDrawable(float screenX, float screenY) {
        mCurrMatrix.getValues(mMatrixArray);
        PointF drawableSize = getOriginalHeightWith(new PointF(0, 0));
        float translateX = mMatrixArray[Matrix.MTRANS_X];
        float translateY = mMatrixArray[Matrix.MTRANS_Y];

        float drawableX = (screenX - translateX) * drawableSize.x / (mCurrImageWidth * mSavedScale);
        float drawableY = (screenY - translateY) * drawableSize.y / (mCurrImageHeight * mSavedScale);

        return new PointF(drawableX, drawableY);
    }

    private PointF getOriginalHeightWith(PointF inMap) {
        Drawable image = getDrawable();
        if (image != null) {
            inMap.x = image.getIntrinsicWidth();
            inMap.y = image.getIntrinsicHeight();
        }
        return inMap;
    }

    /**
     * This method will perform translation of the image's coordinates to the screen coordinates mapping
     *
     * @param drawableX the position at the image that need to be mapped to the screen
     * @param drawableY the position at the image that need to be mapped to the screen
     * @return the mapped point
     */
    private PointF mapDrawableCoordinatesToTouch(float drawableX, float drawableY) {
        mCurrMatrix.getValues(mMatrixArray);
        // Defaults to 1x1 so that the ratios below do not divide by zero when there is no
        // drawable. The reverse mapping defaults to 0x0 and yields (0, 0).
        PointF drawableSize = getOriginalHeightWith(new PointF(1, 1));
        float xRatio = drawableX / drawableSize.x;
        float yRatio = drawableY / drawableSize.y;
        float translateX = mMatrixArray[Matrix.MTRANS_X];
        float translateY = mMatrixArray[Matrix.MTRANS_Y];

        float screenX = translateX + mCurrImageWidth * mSavedScale * xRatio;
        float screenY = translateY + mCurrImageHeight * mSavedScale * yRatio;

        return new PointF(screenX, screenY);
    }

    /**
     * Sets the bitmap and resets the zoom.
     *
     * @param bm The new bitmap.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetZoom();
    }

    /**
     * Sets the drawable and resets the zoom.
     *
     * @param d The new drawable.
     */
    @Override
    public void setImageDrawable(Drawable d) {
        super.setImageDrawable(d);
        resetZoom();
    }

    private void resetZoom() {
        // Only acts when zoomed. It restores the fitted matrix that onMeasure stored.
        if (mSavedScale != 1f) {
            mSavedScale = 1f;
            mCurrMatrix.set(mOriginalMatrix);
            setImageMatrix(mCurrMatrix);
            invalidate();
        }
    }

    /**
     * Stores the zoom and direction to be re-applied on the next measure.
     */
    public void redrawZoom(float newZoomVal, int orientation) {
        // Applied on the next onMeasure that is not skipped, and only if newZoomVal is not 1; a
        // scale of 1 takes the fit branch instead.
        mSavedScale = newZoomVal;
        mDirection = orientation;
        mIsRedraw = true;
    }

    /**
     * Handle onMeasure to get the first size when the views are ready.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mCurrViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mCurrViewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Skips the measure when either size is zero, or when the new size is the previous size
        // with width and height swapped. Nothing is recomputed then, and mIsRedraw stays set.
        if (mPrevViewHeight == mCurrViewWidth && mPrevViewWidth == mCurrViewHeight
                || mCurrViewWidth == 0 || mCurrViewHeight == 0) {
            return;
        }

        mPrevViewHeight = mCurrViewHeight;
        mPrevViewWidth = mCurrViewWidth;

        if (mSavedScale == 1) {
            // Fit to screen on first run.

            Drawable drawable = getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
                return;
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();

            // Fits the whole drawable inside the view. A 1000x800 view and a 500x500 drawable give
            // 2 and 1.6, so the scale is 1.6, the image is 800x800, and it is offset by 100
            // horizontally and 0 vertically.
            float scaleY = mCurrViewWidth / (float) drawableWidth;
            float scaleX = mCurrViewHeight / (float) drawableHeight;
            float scale = Math.min(scaleX, scaleY);
            mCurrMatrix.setScale(scale, scale);

            // Center the image
            float redundantYSpace = (float) mCurrViewHeight - (scale * (float) drawableHeight);
            float redundantXSpace = (float) mCurrViewWidth - (scale * (float) drawableWidth);
            redundantYSpace /= (float) 2;
            redundantXSpace /= (float) 2;
            mCurrMatrix.postTranslate(redundantXSpace, redundantYSpace);

            // Calculate and set scroll boundaries.
            mOriginalMatrix = new Matrix(mCurrMatrix);
            // mCurrImageWidth and mCurrImageHeight are the on-screen size at scale 1. Every bound
            // check multiplies them by mSavedScale.
            mCurrImageWidth = mCurrViewWidth - 2 * redundantXSpace;
            mCurrImageHeight = mCurrViewHeight - 2 * redundantYSpace;
            setImageMatrix(mCurrMatrix);
        } else if (mIsRedraw) {
            // Re-apply the scale stored by redrawZoom using the newly measured size.

            mIsRedraw = false;

            // mPrevViewWidth and mPrevViewHeight were just overwritten with the current size, so
            // both image sides become min(width, height). For example, a 1080x1920 view gives a
            // 1080x1080 image.
            float heightDiff = mCurrViewHeight - Math.min(mCurrViewHeight, mPrevViewWidth);
            float widthDiff = mCurrViewWidth - Math.min(mCurrViewWidth, mPrevViewHeight);
            mCurrImageHeight = mCurrViewHeight - heightDiff;
            mCurrImageWidth = mCurrViewWidth - widthDiff;
            // The pivot keeps the centre, the left edge or the right edge of the image fixed while
            // the stored scale is applied.
            switch (mDirection) {
                case ZoomableImageView.NONE:
                    mCurrMatrix.setScale(mSavedScale, mSavedScale, mCurrImageWidth / 2, mCurrImageHeight / 2);
                    break;

                case ZoomableImageView.LEFT:
                    mCurrMatrix.setScale(mSavedScale, mSavedScale, 0, mCurrImageHeight / 2);
                    break;

                case ZoomableImageView.RIGHT:
                    mCurrMatrix.setScale(mSavedScale, mSavedScale, mCurrImageWidth, mCurrImageHeight / 2);
                    break;

                default:
                    Timber.e("Non implemented direction %d", mDirection);
            }
            fixScaleTrans();
            setImageMatrix(mCurrMatrix);
        }
        fixTrans();
    }

    @Override
    protected void onAttachedToWindow() {
        // Recreated on every attach.
        mScaleDetector = new ScaleGestureDetector(mContext, new ScaleListener());
        mGestureDetector = new GestureDetector(mContext, new GestureListener());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mGestureDetector = null;
        mScaleDetector = null;
        super.onDetachedFromWindow();
    }

    /*--------------------------------------------------------------------------------------
     I N N E R   C L A S S E S
     ---------------------------------------------------------------------------------------*/

    /**
     * TopTouchListener is the listener that will handle all touch interactions except fling and double tap.
     * it handles also mode changes
     */
    private class TopTouchListener implements View.OnTouchListener {

        private final PointF mLastPoint = new PointF();

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // handle scaling and gestures
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);

            // handle image move
            PointF eventCoord = new PointF(event.getX(), event.getY());

            boolean isRightBoundReached = false;

            switch (event.getAction()) {

                // This block will handle when the first touch comes
                case MotionEvent.ACTION_DOWN:
                    mLastPoint.set(eventCoord);
                    mStartPoint.set(mLastPoint);
                    // Cancel fling if the new touch event came
                    if (mFling != null) {
                        mFling.cancelFling();
                    }

                    mMode = DRAG;
                    // Keeps the parent from intercepting while this view is being dragged.
                    // ACTION_UP hands control back.
                    assignControl(true);
                    break;

                // This block will handle when a secondary touch is released
                case MotionEvent.ACTION_POINTER_UP:
                    mMode = NONE;
                    break;

                // This block will handle when the last touch is released
                case MotionEvent.ACTION_UP:

                    mMode = NONE;
                    assignControl(false);
                    break;

                // This block will handle all move event of the touches
                case MotionEvent.ACTION_MOVE:

                    if (mMode == DRAG) {
                        float deltaX = eventCoord.x - mLastPoint.x;
                        float deltaY = eventCoord.y - mLastPoint.y;

                        // No panning on an axis where the scaled image fits inside the view.
                        if (mCurrViewWidth >= mCurrImageWidth * mSavedScale)
                            deltaX = 0;
                        if (mCurrViewHeight >= mCurrImageHeight * mSavedScale)
                            deltaY = 0;

                        mCurrMatrix.postTranslate(deltaX, deltaY);
                        fixTrans();
                        mLastPoint.set(eventCoord.x, eventCoord.y);

                        // Checking if the right bound was reached
                        float currImageStart = mMatrixArray[Matrix.MTRANS_X];
                        float validData = getFixTrans(currImageStart, mCurrViewWidth,
                                mCurrImageWidth * mSavedScale);
                        // currImageEnd is the clamp correction plus this move's deltaX, so it
                        // truncates to 0 when the clamp fully absorbed the drag. For example, at
                        // the left edge (trans 0), dragging right by 12 gives trans 12, correction
                        // -12, sum 0. It is also 0 when the image fits horizontally (deltaX 0,
                        // correction 0). In those cases the parent is allowed to intercept.
                        float currImageEnd = validData + deltaX;
                        if ((int) currImageEnd == 0) {
                            isRightBoundReached = true;
                        }

                        if (isRightBoundReached && mTranslationCallback != null) {
                            mTranslationCallback.imageTranslated(mPositionInAdapter, mSavedScale);
                        }

                        assignControl(!isRightBoundReached);
                    }

                    break;
            }

            setImageMatrix(mCurrMatrix);
            invalidate();

            // Reports the scale to the callback after every touch event, not only after moves.
            if (mTranslationCallback != null) {
                mTranslationCallback.imageTranslated(mPositionInAdapter, mSavedScale);
            }

            // Always consumes the event, so the detectors receive the whole gesture.
            return true;
        }
    }

    /**
     * ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener to redraw the view on scaling
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mMode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = mSavedScale;
            mSavedScale *= mScaleFactor;
            if (mSavedScale > MAX_SCALE_BOUNDARY) {
                mSavedScale = MAX_SCALE_BOUNDARY;
                mScaleFactor = MAX_SCALE_BOUNDARY / origScale;
            } else if (mSavedScale < MIN_SCALE_BOUNDARY) {
                mSavedScale = MIN_SCALE_BOUNDARY;
                mScaleFactor = MIN_SCALE_BOUNDARY / origScale;
            }

            if (mCurrImageWidth * mSavedScale <= mCurrViewWidth || mCurrImageHeight * mSavedScale <= mCurrViewHeight) {
                mCurrMatrix.postScale(mScaleFactor, mScaleFactor, mCurrViewWidth / 2f, mCurrViewHeight / 2f);
            } else {
                mCurrMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            }

            // Only clamps the translation. Unlike zoomImage, it does not centre an axis smaller
            // than the view.
            fixTrans();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Reports the final scale once, when the pinch ends.
            super.onScaleEnd(detector);
            if (mTranslationCallback != null) {
                mTranslationCallback.imageTranslated(mPositionInAdapter, mSavedScale);
            }
            mMode = NONE;
        }
    }

    /**
     * GestureListener extends GestureDetector.SimpleOnGestureListener to redraw the view on double click and start
     * Fling class on Fling gesture
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return performClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mFling != null) {
                mFling.cancelFling();
            }

            mFling = new Fling((int) velocityX, (int) velocityY);
            compatPostOnAnimation(mFling);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            boolean consumed = false;
            // Ignored while dragging, zooming, flinging or already animating a double tap.
            if (mMode == NONE) {
                // Only an exact scale of 1 zooms in to 3. Any other scale, including partial pinch
                // zooms, returns to 1.
                float targetZoom = (mSavedScale == MIN_SCALE_BOUNDARY) ? MAX_SCALE_BOUNDARY : MIN_SCALE_BOUNDARY;
                DoubleTapZoom doubleTap = new DoubleTapZoom(targetZoom, event.getX(), event.getY());
                compatPostOnAnimation(doubleTap);
                consumed = true;
            }
            return consumed;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }
    }

    /**
     * Fling launches sequential runnable which simulate works on flinging.
     * we are using here the compatibility OnPostAnimation for reduce the stiff and jank during the flinging
     * using the {@link Scroller}
     */
    private class Fling implements Runnable {

        private android.widget.Scroller mScroller;
        private int mCurrentX;
        private int mCurrentY;

        Fling(int velocityX, int velocityY) {
            mMode = FLYING;
            mScroller = new Scroller(mContext);
            mCurrMatrix.getValues(mMatrixArray);

            Point initialPos = new Point((int) mMatrixArray[Matrix.MTRANS_X], (int) mMatrixArray[Matrix.MTRANS_Y]);
            Point maxPos = new Point();
            Point minPos = new Point();

            // Bounds are in translation space. A scrollable axis may run from viewSize -
            // scaledSize to 0. An axis that fits the view is pinned to its current translation, so
            // it does not move.
            if (mCurrImageWidth * mSavedScale > mCurrViewWidth) {
                minPos.x = mCurrViewWidth - (int) (mCurrImageWidth * mSavedScale);
                maxPos.x = 0;
            } else {
                minPos.x = maxPos.x = (int) mMatrixArray[Matrix.MTRANS_X];
            }

            if (mCurrImageHeight * mSavedScale > mCurrViewHeight) {
                minPos.y = mCurrViewHeight - (int) (mCurrImageHeight * mSavedScale);
                maxPos.y = 0;
            } else {
                minPos.y = maxPos.y = (int) mMatrixArray[Matrix.MTRANS_Y];
            }

            mScroller.fling(initialPos.x, initialPos.y, velocityX, velocityY, minPos.x, maxPos.x, minPos.y, maxPos.y);
            mCurrentX = initialPos.x;
            mCurrentY = initialPos.y;
        }

        /**
         * Stops the Scroller, so the next run sees it finished and stops reposting.
         */
        void cancelFling() {
            if (mScroller != null) {
                mMode = NONE;
                mScroller.forceFinished(true);
            }
        }

        @Override
        public void run() {
            // Dropping the Scroller marks this fling as finished; cancelFling then does nothing.
            if (mScroller.isFinished()) {
                mScroller = null;
                return;
            }

            if (mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();
                // The Scroller reports absolute positions, so only the change since the last frame
                // is applied to the matrix.
                int dx = newX - mCurrentX;
                int dy = newY - mCurrentY;
                mCurrentX = newX;
                mCurrentY = newY;
                mCurrMatrix.postTranslate(dx, dy);
                fixTrans();
                setImageMatrix(mCurrMatrix);

                // Post On animation
                compatPostOnAnimation(this);
            }
        }
    }

    /**
     * DoubleTapZoom will control the duration and interpolation of the double tap action
     */
    private class DoubleTapZoom implements Runnable {
        private static final float ZOOM_TIME = 500;
        private final long mStartTime;
        private final float mStartZoom;
        private final float mTargetZoom;
        private final float mBitmapX;
        private final float mBitmapY;
        private final PointF mStartTouch;
        private final PointF mEndTouch;
        private final AccelerateDecelerateInterpolator mAccelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

        DoubleTapZoom(float targetZoom, float focusX, float focusY) {
            mMode = DOUBLE_TAP;
            mStartTime = System.currentTimeMillis();
            mStartZoom = mSavedScale;
            mTargetZoom = targetZoom;
            // Set focus point
            PointF bitmapPoint = mapTouchCoordinatesToDrawable(focusX, focusY);
            mBitmapX = bitmapPoint.x;
            mBitmapY = bitmapPoint.y;
            mStartTouch = mapDrawableCoordinatesToTouch(mBitmapX, mBitmapY);
            mEndTouch = new PointF(mCurrViewWidth / 2f, mCurrViewHeight / 2f);
        }

        @Override
        public void run() {
            float t = interpolate();
            double deltaScale = calculateDeltaScale(t);
            zoomImage(deltaScale, mBitmapX, mBitmapY);
            translateImageToCenterTouchPosition(t);
            fixScaleTrans();
            setImageMatrix(mCurrMatrix);
            if (mTranslationCallback != null) {
                mTranslationCallback.imageTranslated(mPositionInAdapter, mSavedScale);
            }
            // if not finish zooming yet, continue with scanning
            if (t < 1f) {
                compatPostOnAnimation(this);
            } else {
                mMode = NONE;
            }
        }

        /**
         * Slides the tapped drawable point linearly from its start screen position to the view
         * centre as t goes from 0 to 1, which cancels any drift from the scale pivot.
         */
        private void translateImageToCenterTouchPosition(float t) {
            float targetX = mStartTouch.x + t * (mEndTouch.x - mStartTouch.x);
            float targetY = mStartTouch.y + t * (mEndTouch.y - mStartTouch.y);
            PointF curr = mapDrawableCoordinatesToTouch(mBitmapX, mBitmapY);
            mCurrMatrix.postTranslate(targetX - curr.x, targetY - curr.y);
        }

        /**
         * Returns the ratio to the current scale, because zoomImage multiplies mSavedScale by its
         * argument. For example, start 1, target 3 and t 0.5 give a zoom of 2. With a saved scale
         * of 1.5 the ratio is about 1.33.
         */
        private double calculateDeltaScale(float t) {
            double zoom = mStartZoom + t * (mTargetZoom - mStartZoom);
            return zoom / mSavedScale;
        }

        private float interpolate() {
            // Elapsed wall-clock time over 500 ms, capped at 1. The interpolator maps 1 to 1, so
            // the last frame hits the target and ends the loop.
            float t = 1f * (System.currentTimeMillis() - mStartTime) / ZOOM_TIME;
            t = Math.min(1f, t);
            t = mAccelerateDecelerateInterpolator.getInterpolation(t);
            return t;
        }
    }

}
