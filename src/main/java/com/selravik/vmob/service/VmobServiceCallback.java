package com.selravik.vmob.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/*
 * A callback class which delivers service results on the main thread while it is marked valid.
 */
public abstract class VmobServiceCallback<T> {
	
	private String TAG = getClass().getName();
	/**
	 * Starts false, so callers must call markValid or every result is dropped.
	 */
	private volatile boolean mValid = false;
	private final Handler mHandler;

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
	 * Simple wrapper to ensure that the main httpResponse is always dispatched on the UI thread
	 * 
	 * @param result
	 */
	public final void callbackDone(final T result, final AppError errors, final Exception exception) {
		// Validity is read when the result arrives and again when done runs, so a callback
		// invalidated in between does not fire.
		if (mValid) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mValid) {
						done(result, errors, exception);
					} else {
						Log.v(TAG,"callback not valid. ignoring call");
					}
				}
			});
		} else {
			Log.v(TAG,"callback not valid. ignoring call");
		}
	}

	public abstract void done(T result, AppError errors, Exception exception);

	public VmobServiceCallback() {
		// Bound to the main looper so done always runs on the UI thread whatever thread calls
		// callbackDone.
		mHandler = new Handler(Looper.getMainLooper());
	}
	
}
