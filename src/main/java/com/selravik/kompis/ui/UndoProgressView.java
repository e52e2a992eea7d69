/*
 * Compound view that inflates an undo button above a progress bar. startProgress runs a 3-second
 * CountDownTimer that fills the bar from 0 toward 100 in 25 ms ticks and then notifies the given
 * listener. cancelProgress stops the timer so the listener is not called. Button clicks go to
 * whatever listener setOnUndoClickListener set last.
 */
package com.selravik.kompis.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.base.R;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class UndoProgressView extends FrameLayout {

    private static final int PERCENT = 100;
    private static final long UNDO_DELAY = TimeUnit.SECONDS.toMillis(3);
    /**
     * MILLISECONDS.toMillis(25) is simply 25 ms between ticks.
     */
    private static final long PROGRESS_BAR_UPDATE_INTERVAL = TimeUnit.MILLISECONDS.toMillis(25);

    private CountDownTimer mCountDownTimer;
    private ProgressBar mProgressBar;
    private View.OnClickListener mListener;

    public UndoProgressView(@NonNull Context context) {
        this(context, null);
    }

    public UndoProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UndoProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnUndoClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Starts the CountDownTimer for undo.
     */
    public void startProgress(@NonNull UndoProgressView.OnProgressFinishedListener listener) {
        Timber.d("start progress for Undo");
        // mProgressBar comes from the inflated layout in init and is null if the layout lacks
        // undo_progress.
        if (mProgressBar == null) {
            Timber.e("Cannot start progress, there is no progress bar. Did you inflate the view?");
            return;
        }
        mCountDownTimer = new CountDownTimer(UNDO_DELAY, PROGRESS_BAR_UPDATE_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time as a percentage. For example, 1500 ms remaining gives (3000 - 1500)
                // / 3000 * 100 = 50.
                int i = (int) ((UNDO_DELAY - millisUntilFinished) / (double) UNDO_DELAY * PERCENT);
                mProgressBar.setProgress(i);
            }

            @Override
            public void onFinish() {
                Timber.d("Timer finished");
                // Reached only if the timer was not cancelled first.
                listener.onProgressFinished();
            }
        };

        mCountDownTimer.start();
    }

    /**
     * Interrupts the CountDownTimer.
     */
    public void cancelProgress() {
        // Null until startProgress has created a timer, in which case there is nothing to stop.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void init() {
        inflate(getContext(), R.layout.undo_button_with_progress, this);
        // Field initializers run before the constructor body, so mOnClickListener is already set
        // here even though it is declared below.
        findViewById(R.id.undo_button).setOnClickListener(mOnClickListener);
        mProgressBar = findViewById(R.id.undo_progress);
    }

    /**
     * Forwards clicks to mListener, so the listener can be set or replaced after inflation; while
     * it is null, clicks are ignored.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    };

    /**
     * Called once when the full undo delay elapses without cancelProgress.
     */
    public interface OnProgressFinishedListener {
        void onProgressFinished();
    }
}
