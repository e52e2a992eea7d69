package com.selravik.kompis.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Handles the app's foreground state, the state can be globally used and it is not specific for
 * any activity. Moreover this class offers a listener for listen for
 * foreground and background events.
 * <br>
 * <br>
 * in order to use this class, it must be initialised from an Application, inside the onCreate
 * method it should be initialised {@link Foreground#init(Application application) init()}, after
 * this step
 * the instance can be called from the {@link Foreground#getInstance() getInstance()} method.
 * <br>
 *
 * <pre>
 *
 * public class MyApplication extends Application {
 *
 * 		&#064;Override
 * 		public void onCreate() {
 * 			super.onCreate();
 * 			Foreground.init(this);
 * 	    }
 * }
 * </pre>
 * <pre>
 *
 * public class MyClass {
 *
 * 		public void anyMethod() {
 *   	 	boolean isAppForeground = Foreground.getInstance().isForeground();
 * 	    	Foreground.getInstance().addListener(new Foreground.Listener() {
 * 				public void onBecameForeground() {
 *       	 		...
 * 				}
 *
 * 				public void onBecameBackground() {
 *           		...
 * 				}
 *   		});
 *  	}
 * }
 * </pre>
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    /**
     * Listener that handles the app foreground and background events
     */
    public interface Listener {

        /**
         * Called when the application goes to foreground event.
         */
        void onBecameForeground();

        /**
         * Called when the application goes to background event.
         */
        void onBecameBackground();
    }

    /**
     * Milliseconds a pause may last before the app counts as backgrounded; activity transitions
     * normally resume within this window.
     */
    private static final long CHECK_DELAY = 500;

    private static Foreground sInstance;

    /**
     * Starts as background and paused until the first activity resumes.
     */
    private boolean mForeground = false, mPaused = true;

    private Runnable mCheck;

    /**
     * Bound to the looper of the thread that creates it, so init must run on the main thread, as
     * lifecycle callbacks do.
     */
    private final Handler                  mHandler   = new Handler();
    /**
     * Copy-on-write so listeners can add or remove themselves while the loops iterate.
     */
    private final List<Listener>           mListeners = new CopyOnWriteArrayList<>();

    /**
     * It must be called from the Application {@link Application#onCreate() onCreate()} method to
     * get a valid instance.
     *
     * @param application the application
     * @return it returns a valid Foreground instance
     */
    public static synchronized Foreground init(Application application) {
        // Repeated calls return the same instance and do not register the callbacks a second time.
        if (sInstance == null) {
            sInstance = new Foreground();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /**
     * Once the Application {@link Application#onCreate() onCreate()} method was already called
     * using the {@link Foreground#init(Application application) init()} method, it is possible
     * to obtain a valid instance by calling this method.
     *
     * @return the instance of this class
     */
    public static Foreground getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at least "
                    + "once with parameterize init/getInstance");
        }
        return sInstance;
    }

    /**
     * Gives the foreground state of the app
     *
     * @return true if the app is foreground or false otherwise
     */
    public boolean isForeground() {
        return mForeground;
    }

    /**
     * Adds a listener for this Foreground handler
     *
     * @param listener the listener
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Removes a listener for this Foreground handler
     *
     * @param listener the listener
     */
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused = false;
        // Read before setting mForeground so the listeners are told only on the
        // background-to-foreground change.
        boolean wasBackground = !mForeground;
        mForeground = true;

        // Cancels a pending background check from the previous activity's pause.
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
        }

        if (wasBackground) {
            Timber.i("went foreground");
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        } else {
            Timber.i("still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;

        // Only the latest pause may decide; an earlier pending check is dropped.
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
        }

        // Delay the background check so switching between activities does not count as leaving
        mHandler.postDelayed(mCheck = new Runnable() {
            @Override
            public void run() {
                // mPaused is still true only if no activity resumed during the delay.
                if (mForeground && mPaused) {
                    mForeground = false;
                    Timber.i("went background");
                    for (Listener listener : mListeners) {
                        listener.onBecameBackground();
                    }
                } else {
                    Timber.i("still foreground");
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // nothing to do
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // nothing to do
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // nothing to do
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing to do
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // nothing to do
    }
}
