/*
 * ViewPager that passes its touches to a GestureDetector so a parent can take over vertical drags.
 * Within one gesture, which onDown resets, a scroll step that is mostly horizontal and longer than
 * 20 px locks the gesture to horizontal. Until that lock, mostly vertical steps let the parent
 * intercept again. Disabling paging makes the pager ignore touches and never intercept. The
 * detector exists only while the view is attached.
 */
package com.selravik.kompis.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

/**
 * ViewPager that lets the parent intercept vertical scrolls unless a horizontal scroll has been locked.
 */
public class LeaveVerticalScrollForParentViewPager extends ViewPager {

    private GestureDetector mGestureDetector;
    private final GestureDetector.SimpleOnGestureListener mListener = new GestureDetector.SimpleOnGestureListener() {

        // Compared in raw pixels against each onScroll step, which is the distance since the
        // previous scroll event rather than since the gesture began. For example, dx -25 and dy 5
        // locks the gesture; dx 10 and dy 30 hands the drag to the parent.
        private static final int HORIZONTAL_LOCK_THRESHOLD = 20;

        private boolean mLockHorizontal;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > HORIZONTAL_LOCK_THRESHOLD) {
                mLockHorizontal = true;
            }

            if (!mLockHorizontal) {
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    // Lifts any earlier disallow request, so the parent may intercept the rest of
                    // a vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Clears the lock at the start of every gesture, so a previous horizontal swipe
            // doesn't affect the next drag.
            mLockHorizontal = false;
            return super.onDown(e);
        }
    };

    private boolean mIsPagingEnabled;

    /**
     * Creates a new pager instance.
     */
    public LeaveVerticalScrollForParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsPagingEnabled = true;
    }

    public LeaveVerticalScrollForParentViewPager(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The detector runs before the paging check, so the lock state is tracked even while
            // paging is disabled.
            mGestureDetector.onTouchEvent(event);
            // When paging is disabled, the short-circuit skips super, and the event is reported as
            // unhandled.
            return this.mIsPagingEnabled && super.onTouchEvent(event);
        } catch (Exception ex) {
            Timber.e(ex);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return this.mIsPagingEnabled && super.onInterceptTouchEvent(event);
        } catch (Exception ex) {
            Timber.e(ex);
        }

        return false;
    }

    public void setPagingEnabled(boolean isPagingEnabled) {
        this.mIsPagingEnabled = isPagingEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        // The detector is created here and dropped on detach. A touch with no detector throws
        // inside the try above and returns false.
        mGestureDetector = new GestureDetector(getContext(), mListener);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mGestureDetector = null;
        super.onDetachedFromWindow();
    }
}
