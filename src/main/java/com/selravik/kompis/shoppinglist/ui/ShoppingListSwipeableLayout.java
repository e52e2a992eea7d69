/*
 * Abstract row layout in which the child with id front_view can be dragged horizontally. The touch
 * listener, attached in onFinishInflate, qualifies a drag as horizontal, clamps the translation to
 * half the row width and stops the parent from intercepting while tracking. On release, a drag
 * past a quarter of the width becomes a collect or remove, a touch without a drag becomes a click,
 * and the view is animated back to 0. Removal runs immediately on release, while collection waits
 * for that return animation to end. Directions are mirrored for right-to-left languages.
 */
package com.selravik.kompis.shoppinglist.ui;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.shoppinglist.R;

import timber.log.Timber;

public abstract class ShoppingListSwipeableLayout extends LinearLayout {

    /**
     * Divisor for the release threshold: for a 400 px row, the front view must be more than 100 px
     * from rest to trigger.
     */
    private static final float SHARE_OF_VIEW_TO_TRIGGER = 4.0f;

    /**
     * Looked up as front_view in init, so the inflated layout must contain a view with that id.
     */
    protected View mFrontView;
    /**
     * Row width in pixels from onSizeChanged; it stays 0 before the first layout, which makes both
     * the drag limit and the threshold 0.
     */
    private float mWidth;
    protected Context mContext;

    private final ValueAnimator mAnimator;
    private float mAnimFrom;
    private float mAnimTo;
    /**
     * Set by a collect swipe at release and consumed and cleared when the return animation ends;
     * any move resets it, which cancels a collect still waiting on the animation.
     */
    private boolean mIsSwipeToCollect;
    /**
     * True once a drag has qualified as horizontal; later moves keep tracking even if they turn
     * vertical, until up or cancel.
     */
    private boolean mTracking;

    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        // Translation at touch-down, so a drag continues from wherever the view already sits,
        // including mid-animation.
        private float mInitialTx;
        private float mDownX;
        private float mDownY;

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            ViewParent parent = getParent();
            switch (event.getActionMasked()) {
                // Returning true claims the gesture so that the later move and up events arrive
                // here.
                case MotionEvent.ACTION_DOWN: {
                    Timber.d("ACTION_DOWN");
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mInitialTx = mFrontView.getTranslationX();
                    updatePressedState(true);
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    mIsSwipeToCollect = false;
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    // Once tracking has started, keep following the finger; otherwise require a mostly horizontal move
                    boolean scrollingLeftOrRight = mTracking
                            || (Math.abs(dx) > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop()
                            && Math.abs(dy) < Math.abs(dx) / 2);
                    // For example, with a touch slop of 8 px, a dx of 20 qualifies only if |dy| is
                    // under 10.
                    if (scrollingLeftOrRight) {
                        mTracking = true;
                        if (parent != null) {
                            // Keeps an enclosing scrolling parent from taking over the gesture
                            // mid-swipe; this is released again on up or cancel.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        updatePressedState(false);

                        float halfWidth = mWidth / 2;
                        // Moves are applied only while the view is within half the width;
                        // otherwise the event falls through and returns false.
                        if (Math.abs(mFrontView.getTranslationX()) <= halfWidth) {
                            float translateBy = mInitialTx + dx;
                            boolean isRTL = LocaleUtil.isLanguageRTLSupported();

                            // In left-to-right layouts a leftward drag means remove; in
                            // right-to-left layouts a rightward drag does.
                            boolean isSwipeToRemove = isRTL ? (dx > 0f) : (dx < 0f);
                            boolean swipeToRemoveSupported = isSwipeToRemoveSupported();
                            Timber.d("ACTION_MOVE, isSwipeToRemove: %b, isSwipeToRemoveSupported: %b"
                                    , isSwipeToRemove, swipeToRemoveSupported);

                            // Consumes the move without translating, so the view stays in place
                            // when remove swipes are disabled.
                            if (isSwipeToRemove && !swipeToRemoveSupported) {
                                return true;
                            }
                            // Clamps to plus or minus half the width: for a width of 400, a
                            // translateBy of 250 gives 200 and -250 gives -200.
                            if (translateBy > halfWidth) {
                                translateTo(halfWidth);
                            } else if (translateBy < -halfWidth) {
                                translateTo(-halfWidth);
                            } else if (translateBy >= -halfWidth && translateBy <= halfWidth) {
                                translateTo(mInitialTx + dx);
                            }
                            return true;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    Timber.d("ACTION_UP, tracking: %b, parent: %s", mTracking, parent);
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    updatePressedState(false);
                    if (mTracking) {
                        mTracking = false;
                        // A quarter of the width; releases closer to rest just spring back with no
                        // action.
                        float offsetThreshold = mWidth / SHARE_OF_VIEW_TO_TRIGGER;
                        float translation = mFrontView.getTranslationX();
                        boolean isLeftSwipe = (translation < -offsetThreshold);
                        boolean isRightSwipe = (translation > offsetThreshold);

                        boolean isRTL = LocaleUtil.isLanguageRTLSupported();
                        Timber.d("ACTION_UP isRTL: %b, isSwipeRight: %b, isSwipeLeft: %b"
                                , isRTL, isRightSwipe, isLeftSwipe);

                        // Mirrors the physical direction so that, in right-to-left layouts, a drag
                        // to the right removes and a drag to the left collects, matching the
                        // remove test used while moving.
                        if (isRTL) {
                            boolean temp = isLeftSwipe;
                            isLeftSwipe = isRightSwipe;
                            isRightSwipe = temp;
                        }

                        // Collect is deferred until the return animation ends; remove is called
                        // now, before the view starts returning.
                        if (isRightSwipe) {
                            mIsSwipeToCollect = true;
                        } else if (isLeftSwipe) {
                            mIsSwipeToCollect = false;
                            removeItem();
                        }
                        moveToDefault();
                        return true;
                    } else {
                        // No drag qualified, so the touch counts as a tap.
                        handleClick();
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    Timber.d("ACTION_CANCEL");
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    updatePressedState(false);
                    // Only a tracked drag is animated back; cancel never calls collect or remove.
                    if (mTracking) {
                        mTracking = false;
                        moveToDefault();
                    }
                }
                break;
                default:
                    Timber.d("Ignoring touch event: %s", event.getActionMasked());
            }
            // Events not consumed above, such as taps, unqualified moves and other actions, return
            // false.
            return false;
        }
    };

    public ShoppingListSwipeableLayout(Context context) {
        this(context, null);
    }

    public ShoppingListSwipeableLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingListSwipeableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        FloatEvaluator eval = new FloatEvaluator();
        // Runs a fraction from 0 to 1 over TRAY_ANIM_TIME_OPEN ms. The update listener maps the
        // animated fraction linearly onto mAnimFrom to mAnimTo, so going from 120 to 0, a fraction
        // of 0.25 gives 90.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(Anim.TRAY_ANIM_TIME_OPEN);
        mAnimator.addUpdateListener(animation -> {
            float f = eval.evaluate(animation.getAnimatedFraction(), mAnimFrom, mAnimTo);
            translateTo(f);
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Timber.d("item swipe animation ended, mIsSwipeToCollect: %b", mIsSwipeToCollect);
                if (mIsSwipeToCollect) {
                    collectItem();
                }
                mIsSwipeToCollect = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        // The front view lookup needs the inflated children, so init runs here rather than in the
        // constructor.
        super.onFinishInflate();
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps mWidth in step with layout, so the drag limit and release threshold follow size
        // changes.
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
    }

    /**
     * Used to move the front view to the default position
     */
    protected void moveToDefault() {
        // Starts from the current offset each time, so the return animation picks up wherever the
        // drag left the view.
        mAnimFrom = mFrontView.getTranslationX();
        mAnimTo = 0f;
        mAnimator.start();
    }

    private void translateTo(float offset) {
        mFrontView.setTranslationX(offset);
    }

    private void init() {
        mFrontView = findViewById(R.id.front_view);
        mFrontView.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Checked on every qualifying move; returning false blocks drags in the remove direction.
     */
    protected abstract boolean isSwipeToRemoveSupported();

    /**
     * Called with true on touch-down and with false once a drag starts, on release and on cancel.
     */
    protected abstract void updatePressedState(boolean pressedSate);

    /**
     * Called on release when no drag was tracked.
     */
    protected abstract void handleClick();

    /**
     * Called after the return animation ends following a collect swipe.
     */
    protected abstract void collectItem();

    /**
     * Called on release after a remove swipe, before the return animation starts.
     */
    protected abstract void removeItem();
}
