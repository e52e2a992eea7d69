/*
 * Stand-in for Firebase Analytics (not served by a public registry): the members the app calls.
 * Events, the current screen and user properties are kept in memory and written to the log; no
 * data leaves the device.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private final List<String> mEvents = new ArrayList<>();
    private final Map<String, String> mUserProperties = new HashMap<>();
    private String mCurrentScreen;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        mEvents.add(name);
        Log.d(TAG, "event " + name + " " + params);
    }

    /**
     * The activity and class override are ignored here, whereas Firebase uses them to name the
     * screen class.
     */
    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        mCurrentScreen = screenName;
        Log.d(TAG, "screen " + screenName);
    }

    public synchronized void setUserProperty(String name, String value) {
        mUserProperties.put(name, value);
    }
}
