/*
 * Named stopwatches on one shared instance: startTime stores the current wall-clock milliseconds
 * for a label, and stopTime returns the elapsed time and drops that label. The no-argument forms
 * use the label "default".
 */
package com.selravik.shared.util;

import com.selravik.baseNetwork.util.L;

import java.util.Date;
import java.util.HashMap;

public final class TimeUtil {

	private static TimeUtil INSTANCE = new TimeUtil();

	private static final String TAG = TimeUtil.class.getSimpleName();
	private static final String mDefault = "default";

	private final HashMap<String, Long> mTimers = new HashMap<String, Long>();

	public static TimeUtil i() {
		return INSTANCE;
	}

	private TimeUtil() {
	}

	public void startTime() {
		startTime(mDefault);
	}

	public void startTime(String label) {
		long mStartTime = System.currentTimeMillis();
		// A second start with the same label overwrites the earlier time.
		mTimers.put(label, mStartTime);
		L.D(TAG, label + "   start time " + mStartTime + "   date " + new Date(mStartTime));
	}

	public long stopTime() {
		return stopTime(mDefault);
	}

	/**
	 * Returns -1 for a label that was never started or was already stopped; for example, a label
	 * started at 1000 ms and stopped at 1250 ms returns 250, and stopping it again returns -1.
	 */
	public long stopTime(String lable) {
		long duration = -1;
		if (mTimers.containsKey(lable)) {
			long startTime = mTimers.get(lable);
			long endTime = System.currentTimeMillis();
			duration = (endTime - startTime);
			L.D(TAG, lable + "  end time " + endTime + "   date " + new Date(endTime) + "   duration " + duration);
			mTimers.remove(lable);
		}
		return duration;
	}
}
