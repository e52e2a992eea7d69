/*
 * A list row that can be swiped away and shows a price-update or discontinued alert for a shopping
 * item. After inflation it finds its child views and attaches a touch listener to the front view.
 * Horizontal drags move and fade that view; a drag past a threshold slides it off and then
 * collapses the row's height before hiding it. When the collapse ends, it flags the temp state
 * cache and resets the matching shopping cart counters. updateSLAlertView sets the item and the
 * alert text, and it relies on onFinishInflate having already found the views.
 */
package com.selravik.kompis.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.util.AppTempStateCache;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.util.UnknownFormatConversionException;

import timber.log.Timber;

public class SLAlertLayout extends FrameLayout {
    /**
     * mAnimFrom and mAnimTo are the endpoints read by the shared animator's update listener;
     * animateTo sets both before each start.
     */
    private float mAnimTo;
    private float mAnimFrom;
    /**
     * Becomes true once a move passes the drag test and stays true for the rest of the gesture, so
     * later moves skip that test. ACTION_UP and ACTION_CANCEL clear it.
     */
    private boolean mTracking;
    /**
     * Width in pixels, taken from onSizeChanged; the quarter and three-quarter swipe thresholds
     * and the fade are all scaled against it.
     */
    private float mWidth;
    private View mFrontView;
    private View mFadeView;
    /**
     * Last item passed to updateSLAlertView. It is read when the collapse ends and is null if no
     * item was ever set.
     */
    private RetailItemCommunication mItem;
    private ImageView mImageAlertDiscontinued;
    private ImageView mImageAlertPrice;
    private TextView mAlertText;
    private final ValueAnimator mAnimator;

    public SLAlertLayout(Context context) {
        this(context, null, 0);
    }

    public SLAlertLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLAlertLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The evaluator interpolates linearly over 500 ms. For example, fraction 0.5 from
        // mAnimFrom 200 to mAnimTo 0 gives 100, which translateTo applies as both offset and fade.
        final FloatEvaluator eval = new FloatEvaluator();
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = eval.evaluate(animation.getAnimatedFraction(), mAnimFrom, mAnimTo);
                translateTo(value);
            }
        });
    }

    /**
     * Animates the front view to the specified X value.
     *
     * @param x The X position to animate to
     */
    private void animateTo(float x) {
        // Starts from the current offset, so a released drag animates back from wherever the
        // finger left the front view.
        mAnimFrom = mFrontView.getTranslationX();
        mAnimTo = x;
        mAnimator.start();
    }

    private void closeQuickMenu() {
        Timber.d("closeQuickMenu");
        // Only starts an animation when the front view is offset; at 0 nothing happens.
        if (mFrontView.getTranslationX() != 0) {
            moveToDefault();
        }
    }

    private final Runnable mDismissSLItem = new Runnable() {
        @Override
        public void run() {
            performDismissItem();
        }
    };

    private final Handler mHandler = new Handler();

    private void handleRemoveItemFromSL() {
        // Posts to the Handler created with the view, so the height collapse starts on a later
        // message instead of inside the touch callback.
        mHandler.post(mDismissSLItem);
    }

    private void initSLAlertItem() {
        mImageAlertDiscontinued = (ImageView) findViewById(R.id.alert_discontinued);
        mImageAlertPrice = (ImageView) findViewById(R.id.alert_updated_price);
        mAlertText = (TextView) findViewById(R.id.alert_text);
        mFrontView = findViewById(R.id.front);
        // The listener sits on the front view, and that view's translationX drives every threshold
        // below.
        mFrontView.setOnTouchListener(mTouch);
        mFadeView = findViewById(R.id.pressed_view);
    }

    private void moveToDefault() {
        Timber.i("moveToDefault");
        animateTo(0.0f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initSLAlertItem();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = (float) w;
    }

    private void performDismissItem() {

        // The same layout params object is mutated and reapplied on every frame.
        final ViewGroup.LayoutParams lp = getLayoutParams();
        final int originalHeight = getHeight();

        // Animates the height from its current pixel value down to 1, for example 120 to 1 over
        // 500 ms. GONE then hides the row at the end.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(500);

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                AppTempStateCache.i().setUpdateSlAfterItemDeleted(true);

                if (null != mItem) {
                    // Resets only the cart counters this item reported; an item with both counts
                    // positive resets both.
                    if (mItem.getUpdatedPriceProducts() > 0 ) {
                        ShoppingCart.getInstance().resetUpdatedPriceProducts();
                    }
                    if (mItem.getDiscontinuedProducts() > 0) {
                        ShoppingCart.getInstance().resetDiscontinuedProducts();
                    }
                }
                // Clears the transient state set in removeItem, so adapter-backed parents may
                // recycle this view again.
                setViewTransientState(false);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                setLayoutParams(lp);
            }
        });

        animator.start();

    }

    private void removeItem(boolean isRemovedFromRight) {

        if (isRemovedFromRight) {
            // translationXBy is relative, so the front view slides one full width further in the
            // swipe direction from its current offset.
            mFrontView.animate().translationXBy(mWidth);
        } else {
            mFrontView.animate().translationXBy(-mWidth);
        }
        Timber.d("Remove operation state");
        // Marks transient state before posting the collapse, so an adapter-backed parent keeps
        // this view while it animates.
        setViewTransientState(true);
        handleRemoveItemFromSL();
    }

    private void setViewTransientState(boolean transientState) {
        ViewCompat.setHasTransientState(this, transientState);
    }

    private void translateTo(float x) {
        mFrontView.setTranslationX(x);
        // Fades with distance. With a width of 400, an offset of 100 or -100 gives alpha 0.75, and
        // an offset of 400 gives 0.
        mFrontView.setAlpha(1 - Math.abs(x) / mWidth);
    }

    private void updatePressedState(boolean pressed) {
        mFadeView.setVisibility(pressed ? View.VISIBLE : View.GONE);
    }

    /**
     * Raw screen coordinates are used, so moving the front view during the drag does not shift the
     * reference point. mInitialTx holds the offset at ACTION_DOWN.
     */
    private final OnTouchListener mTouch = new OnTouchListener() {
        float mDownX;
        float mDownY;
        float mInitialTx;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    mInitialTx = mFrontView.getTranslationX();
                    updatePressedState(true);
                    // Consuming ACTION_DOWN is what makes the following move and up events reach
                    // this listener.
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    final float dx = ev.getRawX() - mDownX;
                    final float dy = ev.getRawY() - mDownY;

                    // The drag test needs horizontal travel over twice the touch slop and vertical
                    // travel under half the horizontal. With a slop of 8, dx must exceed 16, and
                    // with dx 30, dy must stay under 15.
                    if ((Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2 &&
                            Math.abs(dy) < Math.abs(dx) / 2) || mTracking) {
                        mTracking = true;

                        // Stops the parent, such as a scrolling list, from taking over the rest of
                        // this gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);

                        Timber.d("tX: %f, dx: %f", mFrontView.getTranslationX(), dx);
                        updatePressedState(false);

                        // Once the front view is beyond three quarters of the width in either
                        // direction, further moves are not handled.
                        if ((mFrontView.getTranslationX() > ((mWidth * 3) / 4)) ||
                                (mFrontView.getTranslationX() < (-((mWidth * 3) / 4)))) {
                            return false;
                        }
                        // The new offset is the offset at down plus the finger travel. With a
                        // width of 400 the threshold is 300: moveBy 320 removes to the right, -310
                        // to the left, and 150 places the view at 150 with alpha 0.625.
                        float moveBy = mInitialTx + dx;
                        //Swipe to right
                        if (moveBy > ((mWidth * 3) / 4)) {
                            removeItem(true);
                            Timber.i("testing one");
                            //Swipe to Left
                        } else if (moveBy < (-((mWidth * 3) / 4))) {
                            removeItem(false);
                            Timber.i("testing two");
                        } else if ((moveBy >= (-((mWidth * 3) / 4))) && (moveBy <= ((mWidth * 3) / 4))) {
                            translateTo(mInitialTx + dx);
                            Timber.i("testing final");
                        }
                        return true;
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    updatePressedState(false);
                    if (mTracking) {
                        mTracking = false;
                        // A cancelled drag animates back to 0 without removing anything.
                        moveToDefault();
                    }
                    break;

                case MotionEvent.ACTION_UP: {
                    updatePressedState(false);

                    if (mTracking) {
                        mTracking = false;

                        float tx = mFrontView.getTranslationX();

                        // On release a quarter-width threshold applies. With a width of 400, tx
                        // 120 removes to the right, tx -120 removes to the left, and tx 80 removes
                        // nothing.
                        if (tx > mWidth / 4) {
                            removeItem(true);
                            Timber.i("Right");
                        } else if (tx < -(mWidth / 4)) {
                            removeItem(false);
                            Timber.i("Left");
                        }
                        moveToDefault();
                        return true;
                    } else {
                        // A release without a drag returns an offset front view to 0.
                        closeQuickMenu();
                    }
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Price updates take priority over discontinued items when both counts are positive. A count
     * of exactly 1 selects the singular string, otherwise the plural. The count is formatted in,
     * then a space and the tag are appended, and the text is bolded from the tag's first
     * occurrence to the end.
     */
    public void updateSLAlertView(final Context context, final RetailItemCommunication item) {
        mItem = item;
        int upDatedItem = item.getUpdatedPriceProducts();
        int discontinuedItem = item.getDiscontinuedProducts();
        String updatedTag;
        // Stays empty if formatting throws; no span is then applied below.
        String alertText = "";

        SpannableString spanAlertString = null;
        int imageAlertVisibility = View.VISIBLE;
        int imageDiscountVisibility = View.VISIBLE;
        if (upDatedItem > 0) {
            updatedTag = context.getResources().getString(R.string.updated_price);
            try {
                if (upDatedItem == 1) {
                    alertText = context.getResources().
                            getString(R.string.items_in_your_shopping_bag_has_updated_price_one, Integer.toString(upDatedItem)) + " " + updatedTag;
                } else {
                    alertText = context.getResources().
                            getString(R.string.items_in_your_shopping_bag_has_updated_price, Integer.toString(upDatedItem)) + " " + updatedTag;
                }
            } catch (UnknownFormatConversionException uex) {
                Timber.e(uex);
            }
            spanAlertString = new SpannableString(alertText);
            // indexOf finds the tag's first occurrence, so the bold span starts there even if the
            // formatted sentence contains the tag text earlier.
            if (alertText.indexOf(updatedTag) >= 0) {
                spanAlertString.setSpan(new StyleSpan(Typeface.BOLD), alertText.indexOf(updatedTag), alertText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            imageAlertVisibility = View.VISIBLE;
            imageDiscountVisibility = View.GONE;
        } else if (discontinuedItem > 0) {
            String discontinueTag = context.getResources().getString(R.string.discontinued);
            try {
                if (discontinuedItem == 1) {
                    alertText = context.getResources().
                            getString(R.string.items_in_your_shopping_bag_have_been_discontinued_one, Integer.toString(discontinuedItem)) + " " + discontinueTag;
                } else {
                    alertText = context.getResources().
                            getString(R.string.items_in_your_shopping_bag_have_been_discontinued, Integer.toString(discontinuedItem)) + " " + discontinueTag;
                }
            } catch (UnknownFormatConversionException uex) {
                Timber.e(uex);
            }
            spanAlertString = new SpannableString(alertText);
            if (alertText.indexOf(discontinueTag) >= 0) {
                spanAlertString.setSpan(new StyleSpan(Typeface.BOLD), alertText.indexOf(discontinueTag), alertText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            imageAlertVisibility = View.GONE;
            imageDiscountVisibility = View.VISIBLE;
        }

        // When neither count is positive, the previous text is kept and both alert images are set
        // VISIBLE.
        if (null != spanAlertString) {
            mAlertText.setText(spanAlertString);
        }
        mImageAlertPrice.setVisibility(imageAlertVisibility);
        mImageAlertDiscontinued.setVisibility(imageDiscountVisibility);
    }

}
