/*
 * Keeps a paging carousel from holding on to vertical drags that belong to its parent. A gesture
 * detector sees every touch the pager gets. Once a drag is mostly horizontal and larger than a
 * small threshold, the gesture is locked as horizontal until the next finger down. Before that,
 * any mostly vertical drag lets the parent intercept again. With paging switched off the pager
 * neither intercepts nor consumes touches, and the detector exists only while the view is attached
 * to a window.
 */
package com.selravik.kompis.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import timber.log.Timber;

/**
 * A view pager that leaves vertical scrolls to its parent unless a horizontal swipe has started.
 */
public class LeaveVerticalScrollForParentViewPager extends ViewPager {

    private GestureDetector mGestureDetector;

    private final GestureDetector.SimpleOnGestureListener mListener = new GestureDetector.SimpleOnGestureListener() {
        private static final int HORIZONTAL_LOCK_THRESHOLD = 20;
        /**
         * Remembers that when flipping across a carousel, we want it to Horizontal lock
         * until our finger is released.
         */
        private boolean mLockHorizontal;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // distanceX and distanceY are the movement since the previous scroll callback. A step
            // of 25 px across and 10 px down sets the lock, while a step of 15 px across never
            // does, whatever the vertical movement.
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > HORIZONTAL_LOCK_THRESHOLD) {
                mLockHorizontal = true;
            }

            // Until the lock is set, a step such as 5 across and 12 down passes false, so the
            // parent may intercept and scroll. Once locked, this is skipped for the rest of the
            // gesture.
            if (!mLockHorizontal && Math.abs(distanceX) < Math.abs(distanceY)) {
                //scrolling vertically,  we dont want a parent of parent ViewPager to be locked in
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new gesture starts unlocked, so a lock from the previous swipe never carries
            // over.
            mLockHorizontal = false;
            return super.onDown(e);
        }
    };

    public LeaveVerticalScrollForParentViewPager(Context context) {
        this(context, null);
    }


    public LeaveVerticalScrollForParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touch = false;
        try {
            // The detector is fed before paging is checked, so the lock logic keeps tracking the
            // gesture even when paging is off. Any exception is logged and the event is reported
            // as not consumed.
            mGestureDetector.onTouchEvent(ev);
            touch = mIsPagingEnabled && super.onTouchEvent(ev);
        } catch (Exception e) { //NOPMD
            Timber.e(e);
        }

        return touch;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean touch = false;
        try {
            // When paging is disabled this returns false without asking ViewPager, so the parent
            // and children keep the gesture.
            touch = mIsPagingEnabled && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {   // NOPMD
            Timber.e(e);
        }
        return touch;
    }

    private boolean mIsPagingEnabled = true;

    public void setPagingEnabled(boolean isPagingEnabled) {
        this.mIsPagingEnabled = isPagingEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        mGestureDetector = new GestureDetector(getContext(), mListener);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mGestureDetector = null;
        super.onDetachedFromWindow();
    }
}
