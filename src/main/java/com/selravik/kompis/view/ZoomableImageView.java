/*
 * Displays an image through a matrix that the user can pan with one finger, pinch between 1x and
 * 3x, fling, and double-tap to toggle zoom, while keeping the image edges inside the view.
 * onMeasure fits the drawable to the view, storing the fitted size in mCurrImageWidth/Height and
 * the fit matrix in mOriginalMatrix. Each gesture then edits mCurrMatrix and mSavedScale, and
 * fixTrans or fixScaleTrans clamps the translation afterward. The parent may intercept a drag only
 * at a horizontal edge, and the scale is posted as an ImageScaledEvent tagged with the adapter
 * position. init must run before layout or touch, since it creates the matrix those paths use.
 */
package com.selravik.kompis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.products.event.ImageScaledEvent;

public class ZoomableImageView extends AppCompatImageView {

    /**
     * Gesture modes kept in mMode; code only tests for DRAG (ACTION_MOVE pans only then) and NONE
     * (a double tap starts only then), so the other values just block those two paths while a
     * pinch, fling or double-tap animation runs.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int DOUBLE_TAP = 4;
    private static final int FLYING = 3;



    /**
     * Limits for mSavedScale, which is relative to the fitted image: 1.0 is the size onMeasure
     * fitted and 3.0 is three times that.
     */
    private static final float MAX_SCALE_BOUNDARY = 3.0f;
    private static final float MIN_SCALE_BOUNDARY = 1.0f;

    private final Context mContext;
    /**
     * onMeasure compares the current size with the previous one to detect a resize;
     * setImageDrawable zeroes mPrevViewWidth to force a refit.
     */
    private int mCurrViewWidth;
    private int mCurrViewHeight;
    private int mPrevViewWidth;
    private int mPrevViewHeight;
    private GestureDetector mGestureDetector;
    private Matrix mCurrMatrix;
    /**
     * Scratch copy of the nine matrix values shared by every helper; each helper reloads it with
     * getValues before reading it.
     */
    private float[] mMatrixArray;
    private int mMode = NONE;
    private final PointF mStartPoint = new PointF();
    /**
     * Zoom relative to the fit; the gesture paths clamp it to [1, 3], but redrawZoom stores any
     * value given.
     */
    private float mSavedScale = 1f;
    /**
     * Image size at scale 1 in view pixels; the displayed content size on each axis is this times
     * mSavedScale.
     */
    private float mCurrImageHeight;
    private float mCurrImageWidth;
    private Fling mFling;
    /**
     * Fit matrix captured by onMeasure; resetZoom restores it.
     */
    private Matrix mOriginalMatrix;
    /**
     * Set by redrawZoom and consumed by the next onMeasure that sees a new size while the scale is
     * not 1.
     */
    private boolean mIsRedraw = false;
    private int mPositionInAdapter;
    private int mDirection;
    private ScaleGestureDetector mScaleDetector;
    /**
     * When true, setting a new bitmap or drawable keeps the current zoom instead of resetting it.
     */
    private boolean mRetainedAfterOrientationChange;


    public ZoomableImageView(final Context context, final AttributeSet attrs,
                             final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public ZoomableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ZoomableImageView(final Context context) {
        super(context);
        mContext = context;
    }

    /**
     * MATRIX scale type makes the view draw with mCurrMatrix; position tags every
     * ImageScaledEvent. Because the touch listener consumes all events, the click listener is
     * reached only through performClick from a confirmed single tap.
     */
    public void init(final View.OnClickListener onClick, final int position) {
        mPositionInAdapter = position;
        mCurrMatrix = new Matrix();
        mMatrixArray = new float[9];
        mDirection = 0;
        setImageMatrix(mCurrMatrix);
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new TopTouchListener());
        setOnClickListener(onClick);
    }

    /**
     * true asks the parent not to intercept, so this view keeps the gesture; false lets the parent
     * take over the touch stream.
     */
    private void assignControl(boolean controlToChild) {
        getParent().requestDisallowInterceptTouchEvent(controlToChild);
    }

    private class TopTouchListener implements OnTouchListener {

        private PointF mLastPoint = new PointF();

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // Both detectors see each event before the switch, so onScaleBegin can set ZOOM first
            // and stop ACTION_MOVE from panning during a pinch.
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            int action = event.getAction();
            PointF currPoint = new PointF(event.getX(), event.getY());

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mLastPoint.set(currPoint);
                    mStartPoint.set(mLastPoint);
                    // A new touch stops any running fling so the finger takes over the image at
                    // once.
                    if (mFling != null) {
                        mFling.cancelFling();
                    }
                    mMode = DRAG;
                    assignControl(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mMode == DRAG) {
                        // Movement since the previous event, using the first pointer's
                        // coordinates.
                        float dx = currPoint.x - mLastPoint.x;
                        float dy = currPoint.y - mLastPoint.y;
                        //If the image fits inside the view.
                        if (mCurrViewWidth >= mCurrImageWidth * mSavedScale) {
                            // An axis on which the scaled image fits has no room to pan; e.g. view
                            // width 1080 and image width 1080 at scale 1 gives 1080 >= 1080, so dx
                            // becomes 0.
                            dx = 0;
                        }

                        if (mCurrViewHeight >= mCurrImageHeight * mSavedScale) {
                            dy = 0;
                        }

                        // Translate first, then clamp, so no image edge ever moves inside the view
                        // on an axis that overflows it.
                        mCurrMatrix.postTranslate(dx, dy);
                        fixTrans();
                        mLastPoint.set(currPoint.x, currPoint.y);
                        //edge check
                        float x = mMatrixArray[Matrix.MTRANS_X];
                        // x is the translation after the raw drag but before fixTrans corrected
                        // it, so this sum is 0 only when clamping cancelled the whole drag. E.g.
                        // content 3240 in view 1080: at trans 0 dragging dx=+50 gives x=50, fix
                        // -50, sum 0, so the parent gets control; at trans -1000 the sum is 50, so
                        // this view keeps it. The int cast also turns a leftover under 1px into 0.
                        int fixTransX = (int) (getFixTrans(x, mCurrViewWidth,
                                mCurrImageWidth * mSavedScale) + dx);
                        //Not at the end of axis.
                        if (fixTransX != 0) {
                            assignControl(true);
                        } else {
                            // Pushing against a horizontal edge (or an image that fits
                            // horizontally) posts the scale and hands the gesture to the parent.
                            BusHelper.post(new ImageScaledEvent(mPositionInAdapter,
                                    mSavedScale));
                            assignControl(false);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Lifting the last finger ends the drag and gives interception back to the
                    // parent.
                    mMode = NONE;
                    assignControl(false);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    mMode = NONE;
                    break;
                default:
                    break;
            }

            // Runs for every event, so the matrix is pushed and the scale posted even when nothing
            // moved.
            setImageMatrix(mCurrMatrix);
            invalidate();
            BusHelper.post(new ImageScaledEvent(mPositionInAdapter,
                    mSavedScale));
            // Consuming every event means the view's own click handling never runs; clicks come
            // from onSingleTapConfirmed instead.
            return true;
        }

    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mMode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamping recomputes the factor so matrix and mSavedScale stay in step; e.g. scale
            // 2.5 with factor 1.5 gives 3.75, clamped to 3.0, and the factor becomes 3.0 / 2.5 =
            // 1.2.
            float mScaleFactor = detector.getScaleFactor();
            float origScale = mSavedScale;
            mSavedScale = mSavedScale * mScaleFactor;
            if (mSavedScale > MAX_SCALE_BOUNDARY) {
                mSavedScale = MAX_SCALE_BOUNDARY;
                mScaleFactor = (MAX_SCALE_BOUNDARY) / origScale;
            } else if (mSavedScale < MIN_SCALE_BOUNDARY) {
                mSavedScale = MIN_SCALE_BOUNDARY;
                mScaleFactor = MIN_SCALE_BOUNDARY / origScale;
            }

            // While either fitted dimension still fits the view, scale about the view center to
            // keep the image centered; once both overflow, scale about the fingers' focus point.
            if (mCurrImageWidth * mSavedScale <= mCurrViewWidth
                    || mCurrImageHeight * mSavedScale <= mCurrViewHeight) {
                mCurrMatrix.postScale(mScaleFactor, mScaleFactor,
                        mCurrViewWidth / 2.0f, mCurrViewHeight / 2.0f);
            } else {
                mCurrMatrix.postScale(mScaleFactor, mScaleFactor,
                        detector.getFocusX(), detector.getFocusY());
            }

            fixTrans();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // Posts the final scale of the pinch and frees the mode for drags and double taps.
            BusHelper.post(new ImageScaledEvent(mPositionInAdapter,
                    mSavedScale));
            mMode = NONE;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            // Fires only once a second tap is ruled out, so a double tap never also counts as a
            // click.
            return performClick();
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
                               final float velocityY) {
            // A new fling replaces any running one instead of stacking two translations.
            if (mFling != null) {
                mFling.cancelFling();
            }
            mFling = new Fling((int) velocityX, (int) velocityY);
            compatPostOnAnimation(mFling);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            boolean consumed = false;
            // zooming
            if (mMode == NONE) {
                // Toggle: exactly 1.0 animates to 3.0, and any other scale, e.g. 2.2, animates
                // back to 1.0.
                float targetZoom = (mSavedScale == MIN_SCALE_BOUNDARY) ? MAX_SCALE_BOUNDARY : MIN_SCALE_BOUNDARY;
                DoubleTapZoom doubleTap = new DoubleTapZoom(targetZoom, e.getX(), e
                        .getY());
                compatPostOnAnimation(doubleTap);
                consumed = true;
            }
            return consumed;
        }

        @Override
        public boolean onDoubleTapEvent(final MotionEvent e) {
            return false;
        }
    }

    /**
     * Animates a double-tap zoom over ZOOM_TIME, changing the scale from its start to the target
     * while moving the tapped bitmap point from where it was to the view center; each frame
     * reposts itself until t reaches 1.
     */
    private class DoubleTapZoom implements Runnable {

        private final AccelerateDecelerateInterpolator mAccelerateDecelerateInterpolator =
                new AccelerateDecelerateInterpolator();
        /** The animation lasts for 500 milliseconds. */
        private static final float ZOOM_TIME = 500;
        private final long mStartTime;
        private final float mStartZoom;
        private final float mTargetZoom;
        private final float mBitmapX;
        private final float mBitmapY;

        private final PointF mStartTouch;
        private final PointF mEndTouch;

        DoubleTapZoom(final float targetZoom, final float bitmapX, final float bitmapY) {
            // Setting the mode here makes onDoubleTap ignore further double taps until the last
            // frame sets NONE.
            mMode = DOUBLE_TAP;
            mStartTime = System.currentTimeMillis();
            mStartZoom = mSavedScale;
            mTargetZoom = targetZoom;
            // The tap is converted to bitmap pixels without clipping, so a tap beside the image
            // still gives an anchor; mStartTouch is that anchor's current screen position and
            // mEndTouch the view center.
            PointF bitmapPoint = transformCoordTouchToBitmap(bitmapX, bitmapY, false);
            mBitmapX = bitmapPoint.x;
            mBitmapY = bitmapPoint.y;
            mStartTouch = transformCoordBitmapToTouch(mBitmapX, mBitmapY);
            mEndTouch = new PointF(mCurrViewWidth / 2.0f, mCurrViewHeight / 2.0f);
        }

        @Override
        public void run() {
            float t = interpolate();
            // A ratio to the current scale, not an absolute scale, because zoomImage multiplies
            // mSavedScale by it.
            double deltaScale = calculateDeltaScale(t);
            // Whatever shift the scale pivot causes is undone by the next step, which places the
            // anchor at its interpolated target.
            zoomImage(deltaScale, mBitmapX, mBitmapY);
            translateImageToCenterTouchPosition(t);
            // Clamps the result and re-centers any axis still smaller than the view.
            fixScaleTrans();
            setImageMatrix(mCurrMatrix);
            BusHelper.post(new ImageScaledEvent(mPositionInAdapter,
                    mSavedScale));
            // The interpolator returns 1 at elapsed 1, so the last frame lands exactly on the
            // target and frees the mode.
            if (t < 1f) {
                compatPostOnAnimation(this);
            } else {
                mMode = NONE;
            }
        }

        /**
         * Interpolate between where the image should start and end in order to
         * translate the image so that the point that is touched is what ends up
         * centered at the end of the zoom.
         */
        private void translateImageToCenterTouchPosition(final float t) {
            // Straight-line blend; e.g. start (200,300), end (540,960) and t=0.5 give (370,630).
            float targetX = mStartTouch.x + t * (mEndTouch.x - mStartTouch.x);
            float targetY = mStartTouch.y + t * (mEndTouch.y - mStartTouch.y);
            PointF curr = transformCoordBitmapToTouch(mBitmapX, mBitmapY);
            mCurrMatrix.postTranslate(targetX - curr.x, targetY - curr.y);
        }

        /**
         * Use interpolator to get t
         */
        private float interpolate() {
            long currTime = System.currentTimeMillis();
            // Fraction of the animation elapsed, capped at 1; e.g. 250 ms of 500 gives 0.5, which
            // this interpolator maps to 0.5.
            float elapsed = (currTime - mStartTime) / ZOOM_TIME;
            elapsed = Math.min(1f, elapsed);
            return mAccelerateDecelerateInterpolator.getInterpolation(elapsed);
        }

        /**
         * Interpolate the current targeted zoom and get the delta from the current zoom.
         */
        private double calculateDeltaScale(final float t) {
            // E.g. start 1, target 3, t=0.5 gives zoom 2; with mSavedScale at 1.6 the ratio is
            // 1.25, so each frame lands on the curve whatever earlier frames did.
            double zoom = mStartZoom + t * (mTargetZoom - mStartZoom);
            return zoom / mSavedScale;
        }
    }

    /**
     * Runs an inertial pan with a Scroller, applying its position changes to mCurrMatrix each
     * animation frame; the bounds are fixed once when it starts.
     */
    private class Fling implements Runnable {

        private Scroller mScroller;
        private int mCurrentX;
        private int mCurrentY;

        Fling(final int velocityX, final int velocityY) {
            mMode = FLYING;
            mScroller = new Scroller(mContext);
            // The fling starts from the matrix's current translation.
            mCurrMatrix.getValues(mMatrixArray);

            int startX = (int) mMatrixArray[Matrix.MTRANS_X];
            int startY = (int) mMatrixArray[Matrix.MTRANS_Y];
            int minX;
            int maxX;
            int minY;
            int maxY;

            // An overflowing axis may travel over [view - content, 0]; e.g. content 3240 in view
            // 1080 gives [-2160, 0]. An axis that fits is locked at its start.
            if (mCurrImageWidth * mSavedScale > mCurrViewWidth) {
                minX = mCurrViewWidth - (int) (mCurrImageWidth * mSavedScale);
                maxX = 0;
            } else {
                minX = maxX = startX;
            }

            if (mCurrImageHeight * mSavedScale > mCurrViewHeight) {
                minY = mCurrViewHeight - (int) (mCurrImageHeight * mSavedScale);
                maxY = 0;
            } else {
                minY = maxY = startY;
            }

            mScroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY);
            // Remembers the last position so run applies only the change, since postTranslate is
            // relative and must not disturb the scale.
            mCurrentX = startX;
            mCurrentY = startY;
        }

        void cancelFling() {
            // Does nothing once run has dropped the finished scroller.
            if (mScroller != null) {
                mMode = NONE;
                mScroller.forceFinished(true);
            }
        }

        @Override
        public void run() {
            // A finished scroller is dropped and the runnable stops reposting itself.
            if (mScroller.isFinished()) {
                mScroller = null;
                return;
            }

            if (mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();
                int transX = newX - mCurrentX;
                int transY = newY - mCurrentY;
                mCurrentX = newX;
                mCurrentY = newY;
                mCurrMatrix.postTranslate(transX, transY);
                // Clamping each frame keeps edges in place if the bounds no longer match the view.
                fixTrans();
                setImageMatrix(mCurrMatrix);
                compatPostOnAnimation(this);
            }
        }
    }

    /**
     * The runnable runs at the next animation frame, on the UI thread.
     */
    private void compatPostOnAnimation(final Runnable runnable) {
        ViewCompat.postOnAnimation(this, runnable);
    }

    // Scale from the focus point, or from the center of the view while the image doesn't fill it.
    private void zoomImage(double deltaScale, float x, float y) {
        // Same clamping as onScale; the double-tap animation uses this path.
        float mScaleFactor = (float) deltaScale;
        float origScale = mSavedScale;
        mSavedScale *= mScaleFactor;
        if (mSavedScale > MAX_SCALE_BOUNDARY) {
            mSavedScale = MAX_SCALE_BOUNDARY;
            mScaleFactor = (MAX_SCALE_BOUNDARY) / origScale;
        } else if (mSavedScale < MIN_SCALE_BOUNDARY) {
            mSavedScale = MIN_SCALE_BOUNDARY;
            mScaleFactor = MIN_SCALE_BOUNDARY / origScale;
        }

        if (mCurrImageWidth * mSavedScale <= mCurrViewWidth
                || mCurrImageHeight * mSavedScale <= mCurrViewHeight) {
            mCurrMatrix.postScale(mScaleFactor, mScaleFactor,
                    mCurrViewWidth / 2.0f, mCurrViewHeight / 2.0f);
        } else {
            mCurrMatrix.postScale(mScaleFactor, mScaleFactor, x, y);
        }
        // Unlike a pinch, the animation also re-centers any axis smaller than the view.
        fixScaleTrans();
    }

    /**
     * This function will transform the coordinates in the touched position's coordinate
     * into the coordinate in the bitmap's coordinate system.
     */
    private PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        // Undoes the translation, then maps the displayed size to the intrinsic size; e.g. trans
        // 100, displayed width 2160 and intrinsic width 540 turn x=1180 into (1080 * 540) / 2160 =
        // 270. Without a drawable the result is 0.
        mCurrMatrix.getValues(mMatrixArray);
        float origW = 0;
        float origH = 0;

        if (getDrawable() != null) {
            origW = getDrawable().getIntrinsicWidth();
            origH = getDrawable().getIntrinsicHeight();
        }

        float transX = mMatrixArray[Matrix.MTRANS_X];
        float transY = mMatrixArray[Matrix.MTRANS_Y];
        float finalX = ((x - transX) * origW) / (mCurrImageWidth * mSavedScale);
        float finalY = ((y - transY) * origH) / (mCurrImageHeight * mSavedScale);

        // Clipping limits the result to the bitmap, from 0 to its intrinsic size.
        if (clipToBitmap) {
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }

        return new PointF(finalX, finalY);
    }

    /**
     * This function will transform the coordinates in the bitmap's coordinate
     * into the coordinate in the touch position's coordinate system.
     */
    private PointF transformCoordBitmapToTouch(float bx, float by) {
        // Inverse of the mapping above; e.g. bitmap x 270 of 540 is 0.5, giving 100 + 2160 * 0.5 =
        // 1180. The defaults of 1 keep the division defined without a drawable.
        mCurrMatrix.getValues(mMatrixArray);
        float origW = 1;
        float origH = 1;
        if (getDrawable() != null) {
            origW = getDrawable().getIntrinsicWidth();
            origH = getDrawable().getIntrinsicHeight();
        }
        float px = bx / origW;
        float py = by / origH;
        float finalX = mMatrixArray[Matrix.MTRANS_X] + mCurrImageWidth * mSavedScale * px;
        float finalY = mMatrixArray[Matrix.MTRANS_Y] + mCurrImageHeight * mSavedScale * py;
        return new PointF(finalX, finalY);
    }

    /**
     * Works out each axis's correction and applies both in one post-translate, leaving the scale
     * untouched.
     */
    private void fixTrans() {
        mCurrMatrix.getValues(mMatrixArray);
        float transX = mMatrixArray[Matrix.MTRANS_X];
        float transY = mMatrixArray[Matrix.MTRANS_Y];
        float fixTransX = getFixTrans(transX, mCurrViewWidth, mCurrImageWidth * mSavedScale);
        float fixTransY = getFixTrans(transY, mCurrViewHeight, mCurrImageHeight * mSavedScale);

        if (fixTransX != 0 || fixTransY != 0) {
            mCurrMatrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * Gives the offset that brings trans into its allowed range: [0, view - content] if the
     * content fits, [view - content, 0] if it overflows. E.g. view 1080, content 3240: trans 50
     * returns -50, trans -2500 returns 340, trans -1000 returns 0.
     */
    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        //If the content fits inside the view.
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans) {
            return -trans + minTrans;
        } else if (trans > maxTrans) {
            return -trans + maxTrans;
        }

        return 0;
    }

    /**
     * Clamps, then centers any axis narrower than the view; e.g. width 800 in view 1080 gets
     * translation (1080 - 800) / 2 = 140.
     */
    private void fixScaleTrans() {

        fixTrans();

        mCurrMatrix.getValues(mMatrixArray);
        float width = mCurrImageWidth * mSavedScale;
        float height = mCurrImageHeight * mSavedScale;

        if (width < mCurrViewWidth) {
            mMatrixArray[Matrix.MTRANS_X] = (mCurrViewWidth - width) / 2;
        }

        if (height < mCurrViewHeight) {
            mMatrixArray[Matrix.MTRANS_Y] = (mCurrViewHeight - height) / 2;

        }

        mCurrMatrix.setValues(mMatrixArray);
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        // A new bitmap returns to the fitted zoom unless redrawZoom marked the zoom as retained.
        super.setImageBitmap(bm);
        if (!mRetainedAfterOrientationChange) {
            resetZoom();
        }
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        // The next measure fits the new image even at the same view size.
        mPrevViewWidth = 0;
        if (!mRetainedAfterOrientationChange) {
            resetZoom();
        }
    }

    /**
     * Reset zoom to initial state.
     */
    public void resetZoom() {
        // Only acts when zoomed, restoring the fit matrix captured by onMeasure.
        if (mSavedScale != 1f) {
            mSavedScale = 1f;
            mCurrMatrix.set(mOriginalMatrix);
            setImageMatrix(mCurrMatrix);
            invalidate();
        }
    }

    /**
     * Redraw the zoomed image at level 'scale'.
     * Note: The function setImageBitmap() or setImageDrawable() will reset the zoom
     * unless the zoom is retained.
     */
    public void redrawZoom(float scale, int direction, boolean retained) {
        // Only stores the values; they take effect in the next onMeasure that sees a new view
        // size.
        mSavedScale = scale;
        mDirection = direction;
        mIsRedraw = true;
        mRetainedAfterOrientationChange = retained;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes come from the measure specs, not the measured dimensions.
        mCurrViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mCurrViewHeight = MeasureSpec.getSize(heightMeasureSpec);

        //
        // Rescales image on rotation
        //
        if (mPrevViewHeight != mCurrViewHeight || mPrevViewWidth != mCurrViewWidth) {
            //Nothing to do until the view has a size
            if (mCurrViewWidth == 0 || mCurrViewHeight == 0) {
                return;
            }

            // Stored only once nonzero, so a zero-size pass cannot suppress the later real one.
            mPrevViewHeight = mCurrViewHeight;
            mPrevViewWidth = mCurrViewWidth;

            // Fit content on create
            if (mSavedScale == 1f) {
                // Get Drawable
                Drawable drawable = getDrawable();
                if (drawable == null || drawable.getIntrinsicWidth() == 0
                        || drawable.getIntrinsicHeight() == 0) {
                    return;
                }

                int bmWidth = drawable.getIntrinsicWidth();
                int bmHeight = drawable.getIntrinsicHeight();

                //Use the smaller scale factor, so that the image won't be outside the screen.
                float scaleX = (float) mCurrViewWidth / (float) bmWidth;
                float scaleY = (float) mCurrViewHeight / (float) bmHeight;
                // E.g. view 1080x1920 and bitmap 540x540 give scaleX 2 and scaleY about 3.56; 2
                // wins, so the image shows at 1080x1080 with 420px above and below.
                float scale = Math.min(scaleX, scaleY);
                mCurrMatrix.setScale(scale, scale);

                // Center the image
                float redundantYSpace = mCurrViewHeight - bmHeight * scale;
                float redundantXSpace = mCurrViewWidth - bmWidth * scale;

                redundantYSpace /= 2;
                redundantXSpace /= 2;

                // Translate and scale automatically based on size of view
                mCurrMatrix.postTranslate(redundantXSpace, redundantYSpace);

                // Copied so later gestures on mCurrMatrix leave the fit matrix that resetZoom
                // restores unchanged.
                mOriginalMatrix = new Matrix(mCurrMatrix);

                // If the image doesn't fill the whole view
                mCurrImageWidth = mCurrViewWidth - (2 * redundantXSpace);
                mCurrImageHeight = mCurrViewHeight - (2 * redundantYSpace);
                setImageMatrix(mCurrMatrix);
            } else {
                if (mIsRedraw) {
                    mIsRedraw = false;
                    //Using the scale factor + focus point.
                    //Current height - the smaller one
                    float redundantYSpace = mCurrViewHeight - Math.min(mCurrViewHeight, mCurrViewWidth);
                    // Here the fitted image is taken as a square whose side is the shorter view
                    // dimension, not the drawable's aspect; e.g. a 1920x1080 view gives 1080x1080.
                    float redundantXSpace = mCurrViewWidth - Math.min(mCurrViewHeight, mCurrViewWidth);
                    mCurrImageHeight = mCurrViewHeight - redundantYSpace;
                    mCurrImageWidth = mCurrViewWidth - redundantXSpace;
                    // Direction 2 pivots on the right edge, 1 on the left edge, 0 on the center.
                    if (mDirection == 2) {
                        // setScale replaces the whole matrix with a pure scale around the pivot;
                        // fixScaleTrans then clamps and centers it.
                        mCurrMatrix.setScale(mSavedScale, mSavedScale, mCurrImageWidth, mCurrImageHeight / 2);
                    } else if (mDirection == 1) {
                        mCurrMatrix.setScale(mSavedScale, mSavedScale, 0, mCurrImageHeight / 2);
                    } else if (mDirection == 0) {
                        mCurrMatrix.setScale(mSavedScale, mSavedScale, mCurrImageWidth / 2, mCurrImageHeight / 2);
                    }
                    fixScaleTrans();
                    setImageMatrix(mCurrMatrix);
                }
            }
            // A final clamp after any size change that got past the checks above, keeping edges
            // inside the new bounds.
            fixTrans();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The detectors exist only while attached, and the touch listener calls them on every
        // event.
        mScaleDetector = new ScaleGestureDetector(mContext, new ScaleListener());
        mGestureDetector = new GestureDetector(mContext, new GestureListener());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Released on detach; onAttachedToWindow builds new ones.
        mGestureDetector = null;
        mScaleDetector = null;
        super.onDetachedFromWindow();
    }


}
