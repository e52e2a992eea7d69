package com.selravik.kompis.base.util;

import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

/**
 * Callback which assures that in Task 'done()' will be run on main thread.
 * UI can be manipulated in done()
 */
@Deprecated
public abstract class ServiceCallback<T> {

    /**
     * Volatile, because markInvalid may run off the main thread while done runs on it.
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
     * Validity is checked twice, before posting and again on the main thread. A callback
     * invalidated in between is still dropped.
     */
    public final void callbackDone(final T result, final Exception error) {
        if (mValid) {
            mHandler.post(() -> {
                if (mValid) {
                    done(result, error);
                }
            });
        } else {
            Timber.d("callback not valid. ignoring call");
        }
    }

    protected abstract void done(T result, Exception error);
}
