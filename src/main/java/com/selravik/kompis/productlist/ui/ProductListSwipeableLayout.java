package com.selravik.kompis.productlist.ui;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.selravik.kompis.base.R;
import com.selravik.kompis.base.util.LocaleUtil;

import timber.log.Timber;

/***
 * WARNING: This class is not generic
 *
 * Abstract view that allows swiping of the front view.
 */
public abstract class ProductListSwipeableLayout extends LinearLayout {
    /**
     * On release, a swipe counts only past width / 4; e.g. 400 px wide means more than 100 px
     * either way.
     */
    private final static float SHARE_OF_VIEW_TO_TRIGGER = 4f;

    private final ValueAnimator mAnimator;

    private float mWidth;

    private boolean mTracking;
    /**
     * Set on release of a collect swipe and read when the return animation ends, so collectItem
     * runs only after the view is back in place.
     */
    private boolean mIsSwipeToCollect;

    private float mAnimFrom;
    private float mAnimTo;

    protected View mFrontView;

    /**
     * Public constructor of this class. Constructor invocations with fewer arguments are
     * simply defaulted to zero, refer to found android class attrs.xml documentation
     */
    public ProductListSwipeableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final FloatEvaluator evaluator = new FloatEvaluator();

        // Animates a fraction from 0 to 1 over 500 ms, mapped onto mAnimFrom..mAnimTo so the same
        // animator serves any start position.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(500L);
        mAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            float x = evaluator.evaluate(fraction, mAnimFrom, mAnimTo);
            translateTo(x);
        });

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Timber.d("item swipe animation ended, mIsSwipeToCollect: %b",
                        mIsSwipeToCollect);
                // Reset afterwards so a later return animation does not collect again.
                if (mIsSwipeToCollect) {
                    collectItem();
                }

                mIsSwipeToCollect = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Public constructor of this class. Constructor invocation with only one argument is
     * simply defaulted to zero, refer to found android class attrs.xml documentation
     * @param context the context to which the view belongs to
     */
    public ProductListSwipeableLayout(Context context) {
        this(context, null);
    }

    /**
     * Public constructor of this class. Constructor invocations with fewer arguments are
     * simply defaulted to zero, refer to found android class attrs.xml documentation
     * @param context the context to which the view belongs to
     * @param attrs the attribute set to operate on
     */
    public ProductListSwipeableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Kept for the drag limit (half width) and the trigger threshold (quarter width).
        mWidth = w;
    }

    /**
     * Starting the animator while it is running restarts it from the current translation.
     */
    protected void moveToDefault() {
        mAnimFrom = mFrontView.getTranslationX();
        mAnimTo = 0f;
        mAnimator.start();
    }

    private void translateTo(float x) {
        mFrontView.setTranslationX(x);
    }

    /**
     * Finds the front view and attaches the swipe touch listener to it.
     */
    private void init() {
        // Subclass layouts must contain a view with id front_view, otherwise this throws a
        // NullPointerException.
        mFrontView = findViewById(R.id.front_view);
        mFrontView.setOnTouchListener(mOnTouchListener);
    }

    /**
     * This method is called immediately after item swipe animation to collect the item is ended.
     */
    protected abstract void collectItem();

    /**
     * Called when the front view is released without having been swiped.
     */
    protected abstract void handleClick();

    /**
     * This method is called for finding out if item can be swiped to remove item from list
     */
    protected abstract boolean isSwipeToRemoveSupported();

    /**
     * This method is called for finding out if item can be swiped to collect item
     */
    protected abstract boolean isSwipeToCollectSupported();

    /**
     * Called when the item has been swiped far enough to be removed.
     */
    protected abstract void removeItem();

    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        private float mDownX;
        private float mDownY;
        private float mInitialTx;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final ViewParent parent = getParent();
            boolean handled;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Timber.d("ACTION_DOWN");

                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mInitialTx = mFrontView.getTranslationX();

                    mFrontView.setPressed(true);
                    handled = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Any movement clears a pending collect, so an animation ending mid-drag does
                    // not collect.
                    mIsSwipeToCollect = false;

                    final float deltaX = event.getRawX() - mDownX;
                    final float deltaY = event.getRawY() - mDownY;

                    // Tracking starts only after a horizontal move beyond twice the touch slop,
                    // with vertical movement under half the horizontal; e.g. with a slop of 8 px,
                    // deltaX must exceed 16 px and deltaY stay under deltaX / 2.
                    boolean trackStart =
                            !mTracking &&
                                    Math.abs(deltaX) > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                                    Math.abs(deltaY) < Math.abs(deltaX) / 2f;

                    if (mTracking || trackStart) {
                        mTracking = true;

                        if (parent != null) {
                            // Once tracking, the parent may not take the gesture over, e.g. for
                            // vertical scrolling.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }

                        mFrontView.setPressed(false);

                        float maxTx = mWidth / 2f;
                        // Once the view is beyond half the width, further moves are not handled.
                        if (Math.abs(mFrontView.getTranslationX()) > maxTx) {
                            handled = false;
                            break;
                        }

                        float nextX = mInitialTx + deltaX;

                        boolean isSwipeToRemove;
                        // The remove direction is mirrored for right-to-left languages: rightward
                        // there, leftward otherwise.
                        if (LocaleUtil.isLanguageRTLSupported()) {
                            isSwipeToRemove = deltaX > 0f;
                        } else {
                            isSwipeToRemove = deltaX < 0f;
                        }

                        boolean isSwipeToRemoveSupported = isSwipeToRemoveSupported();
                        boolean isSwipeToCollectSupported = isSwipeToCollectSupported();

                        Timber.d("ACTION_MOVE, isSwipeToRemove: %b, isSwipeToRemoveSupported: %b " +
                                        "isSwipeToCollectSupported: %b", isSwipeToRemove,
                                isSwipeToRemoveSupported, isSwipeToCollectSupported);

                        // Moves in an unsupported direction are consumed but do not move the view.
                        if ((isSwipeToRemove && !isSwipeToRemoveSupported)
                                || (!isSwipeToRemove && !isSwipeToCollectSupported)) {
                            handled = true;
                            break;
                        }

                        // The drag is clamped to plus or minus half the width; e.g. 400 px wide
                        // allows -200 to 200.
                        if (nextX > maxTx) {
                            translateTo(maxTx);
                        } else if (nextX < -maxTx) {
                            translateTo(-maxTx);
                        } else if (nextX >= -maxTx && nextX <= maxTx) {
                            translateTo(mInitialTx + deltaX);
                        }

                        handled = true;
                    } else {
                        handled = false;
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    Timber.d("ACTION_UP, tracking: %b, parent: %s", mTracking, parent);

                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }

                    mFrontView.setPressed(false);

                    handled = false;
                    // A release without tracking counts as a click.
                    if (mTracking) {
                        mTracking = false;

                        float maxTx = mWidth / SHARE_OF_VIEW_TO_TRIGGER;
                        float translationX = mFrontView.getTranslationX();
                        boolean isSwipeLeft = translationX < -maxTx;
                        boolean isSwipeRight = translationX > maxTx;

                        boolean isRTL = LocaleUtil.isLanguageRTLSupported();
                        Timber.d("ACTION_UP isRTL: %b, isSwipeRight: %b, isSwipeLeft: %b", isRTL, isSwipeRight, isSwipeLeft);

                        // Swaps the flags so that isSwipeLeft means collect and isSwipeRight means
                        // remove in both text directions.
                        if (!isRTL) {
                            boolean temp = isSwipeRight;
                            isSwipeRight = isSwipeLeft;
                            isSwipeLeft = temp;
                        }

                        if (isSwipeLeft) {
                            mIsSwipeToCollect = true;
                        } else if (isSwipeRight) {
                            mIsSwipeToCollect = false;
                            // removeItem runs right away, while collect waits for the return
                            // animation to end.
                            removeItem();
                        }

                        // The view always goes back to its resting position, even after a remove.
                        moveToDefault();
                        handled = true;
                    } else {
                        handleClick();
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    Timber.d("ACTION_CANCEL");

                    // Cancel releases the parent and the pressed state, ends tracking and returns
                    // the view to its resting position.
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }

                    mFrontView.setPressed(false);

                    if (mTracking) {
                        mTracking = false;
                        moveToDefault();
                    }

                    handled = false;
                    break;
                default:
                    Timber.d("Ignoring touch event: %s", event.getActionMasked());
                    handled = false;
                    break;
            }

            return handled;
        }
    };
}
