package com.selravik.baseNetwork.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.selravik.baseNetwork.AppError;

import timber.log.Timber;

/**
 * A simple callback for getting the result from a Service request asynchronously.
 *
 * @param <T> an object which represents the state of the response from the service
 */
public abstract class ServiceCallback<T> {

    /**
     * Volatile so that markInvalid from any thread is seen by the main-thread check inside the
     * posted runnable.
     */
    private volatile boolean mValid = true;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean isValid() {
        return mValid;
    }

    public void markInvalid() {
        mValid = false;
    }

    public void markValid() {
        mValid = true;
    }

    /**
     * Validity is checked twice: once before posting, and again on the main thread, so
     * invalidating between the post and its run still suppresses done().
     */
    public final void callbackDone(final T result, final Exception exception) {
        callbackDone(result, null, exception);
    }

    /** The form with the service's AppError, as the G1 services deliver it. */
    public final void callbackDone(final T result, final AppError error, final Exception exception) {
        if (mValid) {
            mHandler.post(() -> {
                if (mValid) {
                    done(result, error, exception);
                }
            });
        } else {
            Timber.d("callback not valid. ignoring call");
        }
    }

    /**
     * The result to be delivered.
     *
     * @param result    The data
     * @param exception An exception which occurs on failure
     */
    protected void done(@Nullable T result, @Nullable Exception exception) {
    }

    /**
     * The result with the service's error; callbacks that take no AppError get it through
     * done(result, exception).
     */
    protected void done(@Nullable T result, @Nullable AppError error, @Nullable Exception exception) {
        done(result, exception);
    }
}
