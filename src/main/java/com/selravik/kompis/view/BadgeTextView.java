/*
 * Shows a count or short text as a badge that can switch into an error look showing an alert
 * drawable. updateCount and updateText store the badge text and pass it to localUpdateText, which
 * posts the visible change to the main looper. setErrorState swaps the badge for the alert and,
 * when the error clears, re-applies the stored text. While the error state is on, text updates are
 * only stored, so the latest text appears once the collapse animation ends.
 */
package com.selravik.kompis.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.selravik.kompis.R;

public class BadgeTextView extends AppCompatTextView {

    private String mBadgeText;
    private boolean mErrorState;
    /**
     * Loaded once per view and reused for every animated text change.
     */
    private final Animation mChangeAnimation;

    public BadgeTextView(Context context) {
        this(context, null, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mChangeAnimation = AnimationUtils.loadAnimation(context, R.anim.sl_badge_change);
    }

    /**
     * A count of 0 maps to null, which hides the badge; a count of 5 shows "5".
     */
    public void updateCount(boolean animation, int count) {
        updateText(count == 0 ? null : String.valueOf(count), animation);
    }

    /**
     * The text is stored before display, so a later error clear or a queued post can compare
     * against the latest value.
     */
    public void updateText(String text, boolean animation) {
        mBadgeText = text;
        localUpdateText(mBadgeText, animation);
    }

    public boolean hasErrorState() {
        return mErrorState;
    }

    /**
     * Repeated calls with the current state do nothing. Otherwise the alert drawable is shown with
     * empty text and an animation runs: fold-out when entering the error state, collapse when
     * leaving it.
     */
    public void setErrorState(boolean error) {
        if (mErrorState == error) {
            return;
        }

        mErrorState = error;

        Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only after the collapse animation ends is the badge hidden and the stored text
                // restored; by then mErrorState is false, so localUpdateText goes ahead.
                if (!error) {
                    setBackground(null);
                    setVisibility(GONE);
                    localUpdateText(mBadgeText, true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        int animationResId = error ? R.anim.error_badge_fold_out_animation : R.anim.error_badge_collapse_animation;
        final Animation viewAnimation = AnimationUtils.loadAnimation(getContext(), animationResId);
        viewAnimation.setAnimationListener(animationEndListener);
        final Drawable cartError = AppCompatResources.getDrawable(getContext(), R.drawable.ic_tab_bar_shopping_list_alert);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted so the content swap and the animation run on the main thread after the current
        // message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateContent("", cartError);
                startAnimation(viewAnimation);
            }
        });
    }

    private void localUpdateText(final String text, final boolean animation) {
        if (mErrorState) {
            return;
        }
        // Empty or null text hides the badge at once, without posting.
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Drops a stale post: if updateText ran again before this runs, only the
                    // newest text is applied, so posts for "3" then "4" apply only "4".
                    if (!TextUtils.equals(text, mBadgeText)) {
                        return;
                    }
                    updateContent(text, null);
                    setBackgroundResource(R.drawable.badge_rect_drawable);
                    if (animation) {
                        startAnimation(mChangeAnimation);
                    }
                }
            });
        }
    }

    /**
     * Sets end as the background, so passing null removes the alert drawable; text updates then
     * set the badge background separately.
     */
    private void updateContent(String text, Drawable end) {
        setVisibility(VISIBLE);
        setText(text);
        setBackground(end);
        requestLayout();
    }
}
