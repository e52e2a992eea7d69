/*
 * Animates text by revealing it one character at a time on the main-thread Handler, looping back
 * to a start index once the whole text is shown. setTextWithAnimation stores the text, index and
 * delay that the characterAdder runnable reads, while setTextWithOutAnimation shows the text at
 * once. Each post from outside the runnable comes after a removeCallbacks, so at most one copy is
 * queued, and visibility changes or detaching from the window cancel or restart it.
 */
package com.selravik.kompis.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class EllipsisTextView extends TextView {
    private CharSequence mText;
    private int mIndex;
    private long mDelay = 500; // Default 500ms delay
    private int mStartIndex = 0;

    private final Handler mHandler = new Handler();

    /**
     * Shows the first mIndex characters, then advances. For "..." (length 3) and start 0 it shows
     * "", ".", "..", "..." and then resets mIndex to 0, so the cycle repeats every four ticks
     * until the runnable is removed.
     */
    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            setText(mText.subSequence(0, mIndex++));
            if (mIndex <= mText.length() + 1) {
                mHandler.postDelayed(characterAdder, mDelay);
                if (mIndex == mText.length() + 1) {
                    mIndex = mStartIndex;
                }
            }
        }
    };

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context) {
        super(context);
    }

    public void setTextWithOutAnimation(CharSequence text) {
        setTextWithAnimation(text, mStartIndex, mDelay, false);
    }

    public void setTextWithAnimation(CharSequence text, int startIndex, long delay) {
        setTextWithAnimation(text, startIndex, delay, true);
    }

    private void setTextWithAnimation(CharSequence text, int startIndex, long delay, boolean showAnimation) {
        mText = text;
        mIndex = mStartIndex = startIndex;
        mDelay = delay;
        setText("");
        mHandler.removeCallbacks(characterAdder);
        if (showAnimation) {
            mHandler.postDelayed(characterAdder, mDelay);
        } else {
            setText(text);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            // Restarts the cycle from the current mIndex after one delay.
            case View.VISIBLE: {
                mHandler.removeCallbacks(characterAdder);
                mHandler.postDelayed(characterAdder, mDelay);
                break;
            }
            case View.GONE:
                mHandler.removeCallbacks(characterAdder);
                break;
            default:
                mHandler.removeCallbacks(characterAdder);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(characterAdder);
        super.onDetachedFromWindow();
    }
}
