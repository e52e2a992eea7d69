package com.selravik.shared.util;

import com.selravik.baseNetwork.util.L;
import android.os.Handler;
import android.os.Looper;

import com.selravik.shared.AppError;

/**
 * Callback used for asynchronous operations where we need to be sure that call back be
 * sent on Main/UI Thread
 *
 */
public abstract class ServiceCallback<T> {
    private volatile boolean mValid = true;
    /**
     * Bound to the main looper, so done always runs on the UI thread whatever thread calls
     * callbackDone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract void done(T result, AppError errors, Exception exception);

    public boolean isValid() {
        return mValid;
    }

    public void markInvalid() {
        mValid = false;
    }

    public void markValid() {
        mValid = true;
    }

    public final void callbackDone(final T result, final AppError errors, final Exception exception) {
        // Validity is checked at post time and again when done runs, so marking invalid afterwards
        // stops a result already posted.
        if (mValid) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mValid) {
                        done(result, errors, exception);
                    }
                }
            });
        } else {
            L.D("callback not valid. ignoring call");
        }
    }
}
