/*
 * Implements a bottom sheet that rests with only its header above the parent's bottom edge and can
 * slide up until its top margin equals the status bar height. setParentHeight must run first,
 * because it sizes the content frame and records the resting top margin that moves and their
 * durations depend on. Clicks on the header or icon switch between the two positions. Each move
 * rotates the minimize icon, writes the shared AddToSL flag in Constant, and notifies the listener
 * before the move starts and after it ends. bounceHeight briefly stretches the header upward as a
 * visual cue.
 */
package com.selravik.kompis.shopping;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.util.C;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.util.Constant;

public class ShoppingLayout extends LinearLayout
{
    private View mHeader;
    private FrameLayout mContent;
    private int mStatusBarHeight;
    private int mHeaderHeight;
    /**
     * Resting top margin of the minimized sheet; it is rewritten by every setTopMargin call,
     * including each bounce frame.
     */
    private int mInitialTopMargin;
    private RotateAnimation mOpenRotateAnimation;
    private RotateAnimation mCloseRotateAnimation;
    /**
     * Direction of the next toggle: true at start and after minimize, false after maximize or
     * openSL.
     */
    private boolean mIsMovingUp;
    private View mMinimize;
    private TextView mTitle;
    private ShoppingCartMotionEventListener mEventListener;
    private final Context mCtx;
    private int mParentHeight;
    private final ValueAnimator mValueAnimator;
    private static final int ANIMATION_DURATION = 500;
    /**
     * Blocks further clicks until the posted end-of-move callback sets it back to true.
     */
    private boolean isTransitionCompleted = true;
    private boolean mTrayOpened = false;
    private boolean mSLOpened = false;

    public ShoppingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mCtx = context;
        LayoutInflater.from(context).inflate(R.layout.sc_bottom, this, true);
        mIsMovingUp = true;
        mContent = (FrameLayout) findViewById(R.id.sc_list_content);
        // Runs from 0 to 1, holds, then returns to 0, so bounceHeight raises the header, holds it
        // and lowers it again.
        mValueAnimator = ValueAnimator.ofFloat(0, 1, 1, 0);
        mValueAnimator.setDuration(getResources().getInteger(R.integer.sl_added_bottom_bounce_anim_duration));
        mValueAnimator.setInterpolator(C.Anim.EASE_OUT_QUART_INTERPOLATOR);
        initHeader();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setEventListener(ShoppingCartMotionEventListener listener)
    {
        mEventListener = listener;
    }

    public void updateTitle() {
        mTitle.setText(mCtx.getString(R.string.my_shopping_list));
    }

    /**
     * For height 1000, header 100 and status bar 50, the content frame gets 850 and the top margin
     * becomes 900, so only the header shows. Once raised to margin 50, header plus content fill
     * the space from 50 to 1000.
     */
    public void setParentHeight(int height, int statusBarHeight, boolean isMaximize)
    {
        mHeaderHeight = mHeader.getHeight();
        // Fall back to the dimension resource when the header has not been measured yet
        if (mHeaderHeight == 0) {
            mHeaderHeight = (int) getResources().getDimension(R.dimen.sc_header_height);
        }
        int contentHeight = height - mHeaderHeight;
        mStatusBarHeight = statusBarHeight;
        mParentHeight = height;
        //adjust content height
        ViewGroup.LayoutParams contentLP = mContent.getLayoutParams();
        contentLP.height = contentHeight - mStatusBarHeight;
        mContent.setLayoutParams(contentLP);
        setTopMargin(contentHeight);
        // Opens straight away, with no move animation or listener calls, when the caller asks to
        // start maximized.
        if (isMaximize && !isMaximized())
        {
            openSL();
        }
    }

    /**
     * Places the sheet in the open position at once and clears the AddToSL flag, the same as
     * maximize does.
     */
    private void openSL()
    {
        Constant.i().setAddToSL(false);
        ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams) getLayoutParams());
        mlp.topMargin = mStatusBarHeight;
        setLayoutParams(mlp);
        rotate(true, 0);
        mIsMovingUp = false;
    }

    /**
     * Also stores the margin as the resting one, so later downward moves return to the last value
     * set here.
     */
    private void setTopMargin(int margin)
    {
        ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams) getLayoutParams());
        mlp.topMargin = margin;
        setLayoutParams(mlp);
        mInitialTopMargin = mlp.topMargin;
    }

    /**
     * The given transaction is committed here, so the caller must not commit it again.
     */
    public void setContent(FragmentTransaction ft, Fragment content)
    {
        ft.replace(R.id.sc_list_content, content);
        ft.commit();
    }

    public void setContent(FragmentTransaction ft, Fragment content, String fragmentTag)
    {
        ft.replace(R.id.sc_list_content, content, fragmentTag);
        ft.commit();
    }
    
    /**
     * Only the header's clickability changes; the icon layout and the content keep their
     * listeners.
     */
    public void setListEnable(boolean enabled) {
        mHeader.setClickable(enabled);
    }

    private void initHeader()
    {
        mHeader = findViewById(R.id.sc_header);
        mHeader.setOnClickListener(mOnClickListener);
        mContent.setOnClickListener(mOnClickListener);
        mMinimize = findViewById(R.id.sc_minimize);
        mTitle = (TextView) findViewById(R.id.sc_title);
        findViewById(R.id.shopping_icon_layout).setOnClickListener(mOnClickListener);
        mOpenRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_filter_button_open_rotate);
        mCloseRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_filter_button_close_rotate);
    }

    /**
     * Open means only that the top margin matches the status bar height, so the result is
     * meaningful only after setParentHeight.
     */
    private boolean isMaximized()
    {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return params.topMargin == mStatusBarHeight;
    }

    private void rotate(boolean isOpen, int duration)
    {
        RotateAnimation rt = null;
        if (isOpen)
        {
            rt = mOpenRotateAnimation;
        }
        else
        {
            rt = mCloseRotateAnimation;
        }
        // For a duration of 500 this gives a 250 ms turn starting 300 ms in, near the end of the
        // move; openSL passes 0.
        rt.setDuration(duration / 2);
        rt.setStartOffset(duration - 200);
        mMinimize.startAnimation(rt);
    }

    private void startMoveAnimation(boolean isUp)
    {
        ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams) getLayoutParams());

        int endTopMargin; // set margin = mStatusBarHeight when go up, set margin = mInitialTopMargin when go down

        if (isUp)
        {
            endTopMargin = mStatusBarHeight;
        }
        else
        {
            endTopMargin = mInitialTopMargin;
        }

        int duration; // needed duration
 
        if (isUp)
        {
            // Scales the time by the distance still to travel: a margin of 900 with a resting
            // margin of 900 gives the full 500 ms.
            duration = (int) ((float) mlp.topMargin / mInitialTopMargin * ANIMATION_DURATION);
        }
        else
        {
            // At the resting margin a downward move still gets the full duration.
            if (mInitialTopMargin == mlp.topMargin)
            {
                duration = ANIMATION_DURATION;
            }
            else
            {
                // Example: resting margin 900 and current margin 50 gives 850 / 900 * 500 = 472
                // ms.
                duration = (int) (((float) (mInitialTopMargin - mlp.topMargin)) / mInitialTopMargin * ANIMATION_DURATION);
            }
        }
        if (duration < 0)
        {
            duration = 0;
        }

        // The animation runs on the header view but is handed this layout together with both
        // margins and the direction.
        AnimationVerticalMove anim = new AnimationVerticalMove(this, endTopMargin, mlp.topMargin, isUp);
        anim.setDuration(duration);
        anim.setInterpolator(C.Anim.EASE_OUT_QUART_INTERPOLATOR);
        anim.setAnimationListener(mAnimationListener);
        mHeader.startAnimation(anim);
    }

    public void minimize(boolean isUp)
    {
        // Setting the flag lets the next click on the minimized sheet maximize it again.
        Constant.i().setAddToSL(true);
        startMoveAnimation(isUp);
        rotate(isUp, ANIMATION_DURATION);
        mIsMovingUp = true;
        if (mEventListener != null) {
            mEventListener.beforeMinimize();
        }
    }

    public void maximize(boolean isUp)
    {
        Constant.i().setAddToSL(false);
        startMoveAnimation(isUp);
        rotate(isUp, ANIMATION_DURATION);
        mIsMovingUp = false;
        if (mEventListener != null) {
            mEventListener.beforeMaximize();
        }
    }

    private final OnClickListener mOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            //if content fragment was clicked, do not handle it here.
            if (v.getId() == R.id.sc_list_content)
            {
                return;
            }
            if (!UiUtil.isTablet(getContext()))
            {
                // here we handle clicks only if tray is closed
                if (mTrayOpened)
                {
                    return;
                }
            }
            if (!isTransitionCompleted)
            {
                return;
            }

            // The lock is taken only while the AddToSL flag is set, which holds in the minimized
            // state.
            if (Constant.i().isAddToSL())
            {
                isTransitionCompleted = false;
            }

            if (isMaximized())
            {
                mSLOpened = false;
                minimize(mIsMovingUp);
            }
            else
            {
                // From the minimized state the sheet opens only while the AddToSL flag is set.
                if(Constant.i().isAddToSL())
                {
                    mSLOpened = true;
                    maximize(mIsMovingUp);
                }
            }
        }
    };

    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener()
    {

        @Override
        public void onAnimationStart(Animation animation)
        {
            L.I(this, "onAnimationStart");
            // A hardware layer is used during the move and is dropped in the posted end callback.
            ShoppingLayout.this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
            L.I(this, "onAnimationRepeat");
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Posted to the current thread's queue, so the state check and listener calls run
            // after this animation callback has returned.
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mEventListener != null)
                    {
                        if (isMaximized())
                        {
                            mEventListener.onMaximized();
                            UiUtil.hideKeyBoard(mHeader.getContext(), mHeader);
                        }
                        else
                        {
                            mEventListener.onMinimized();
                        }
                    }
                    isTransitionCompleted = true;

                    ShoppingLayout.this.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });

        }

    };

    /**
     * before* calls come from minimize and maximize as a move starts; on* calls come after the
     * move ends, chosen by whether the sheet ended open.
     */
    public interface ShoppingCartMotionEventListener
    {
        public void beforeMinimize();

        public void onMinimized();

        public void beforeMaximize();

        public void onMaximized();
    }

    /**
     * With a 40 dp jump and zero bottom padding, at the peak the header's padding and height grow
     * by 80 dp while the top margin rises by 40 dp. All three then return to their starting
     * values.
     */
    public void bounceHeight()
    {
        final int height = mHeaderHeight;
        final int leftPadding = mHeader.getPaddingLeft();
        final int rightPadding = mHeader.getPaddingRight();
        final int topPadding = mHeader.getPaddingTop();
        final int bottomPadding = mHeader.getPaddingBottom();
        final float jumpHeight = UiUtil.pxFromDp(getContext(), 40);

        // Cancelling first stops a bounce that is already running; cancel listeners added by
        // earlier calls reset the header.
        mValueAnimator.cancel();

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                final float animValue = (Float) animation.getAnimatedValue();
                final int newBottomPadding = (int) (bottomPadding + jumpHeight * animValue);
                mHeader.setPadding(leftPadding, topPadding, rightPadding, newBottomPadding * 2);
                mHeader.getLayoutParams().height = height + newBottomPadding * 2;
                // Goes through setTopMargin, so the resting margin follows each frame until the
                // reset restores parentHeight minus the header height.
                setTopMargin(mParentHeight - (height + newBottomPadding));
                mHeader.requestLayout();
            }
        });

        mValueAnimator.addListener(new ValueAnimator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                resetHeaderAfterAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                resetHeaderAfterAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        mValueAnimator.setStartDelay(getResources().getInteger(R.integer.sl_added_bottom_bounce_anim_start_offset));
        mValueAnimator.start();
    }

    private void resetHeaderAfterAnimation()
    {
        // Sets the bottom padding back to 0 rather than to the value read when the bounce started.
        mHeader.setPadding(mHeader.getPaddingLeft(), mHeader.getPaddingTop(), mHeader.getPaddingRight(), 0);
        mHeader.getLayoutParams().height = mHeaderHeight;
        setTopMargin(mParentHeight - mHeaderHeight);
        mHeader.requestLayout();
    }

    /**
     * Only the click listener sets this value; maximize, minimize and openSL leave it unchanged.
     */
    public boolean isSLOpen() {
        return mSLOpened;
    }

    /**
     * On phones, an open tray causes header clicks to be ignored.
     */
    public void setTrayOpen(boolean isTrayOpen) {
        mTrayOpened = isTrayOpen;
    }
}
