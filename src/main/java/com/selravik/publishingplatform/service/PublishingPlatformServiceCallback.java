/*
 * Delivers results on the main thread: callbackDone may be called from any thread, and it posts
 * done to a Handler on the main Looper. A volatile validity flag lets the owner stop delivery with
 * markInvalid and turn it back on with markValid.
 */
package com.selravik.publishingplatform.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class PublishingPlatformServiceCallback<T> {
    private String TAG = getClass().getName();

    public abstract void done(T result, AppError errors, Exception e);

    private volatile boolean mValid = true;
    private final Handler mHandler;

    /**
     * The Handler binds to the main Looper whichever thread constructs the callback.
     */
    public PublishingPlatformServiceCallback() {
        mHandler = new Handler(Looper.getMainLooper());
    }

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
     * Validity is checked when posting and again when done runs, so a callback marked invalid
     * after posting does not fire.
     */
    public final void callbackDone(final T result, final AppError errors, final Exception e) {
        if (mValid) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mValid) {
                        done(result, errors, e);
                    }
                }
            });
        } else {
            Log.v(TAG, "callback not valid. ignoring call");
        }
    }
}
