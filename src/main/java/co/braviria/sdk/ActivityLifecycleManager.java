/*
 * Counts activities that are started but not yet stopped, and uses that count to run the periodic
 * upload of stored activities while the app is in the foreground. Each start raises the count,
 * restarts the uploader or cancels its pending shutdown, and asks ActivityUtils to log app
 * startup; each stop lowers the count, and at zero the uploader is scheduled to shut down one
 * minute later.
 */
package co.braviria.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import co.braviria.sdk.activity.ActivityUtils;

@TargetApi(14)
public class ActivityLifecycleManager implements
	Application.ActivityLifecycleCallbacks {
    
    private static ActivityLifecycleManager sInstance = null;
    
    /**
     * Activities between onActivityStarted and onActivityStopped; clamped so it never drops below
     * zero.
     */
    private int mActivityInForegroundCount = 0;
    
    public static synchronized ActivityLifecycleManager getInstance() {
        if (null == sInstance) {
            sInstance = new ActivityLifecycleManager();
        }
        return sInstance;
    }
    
    private ActivityLifecycleManager() { }
    
    @Override
    public void onActivityCreated(Activity activity, Bundle saveedInstance) {
    }
    
    @Override
    public void onActivityStarted(Activity activity) {
        ++mActivityInForegroundCount;
        ActivityUtils.startSendingActivitiesInForeground();
        ActivityUtils.logAppStartup();
    }
    
    @Override
    public void onActivityResumed(Activity activity) {
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
    }
    
    @Override
    public void onActivityStopped(Activity activity) {
        --mActivityInForegroundCount;
        if (mActivityInForegroundCount < 0) {
            mActivityInForegroundCount = 0;
        }
        if (mActivityInForegroundCount == 0) {
            ActivityUtils.stopSendingActivitiesInForeground();
        }
    }
    
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    
    @Override
    public void onActivityDestroyed(Activity activity) {
    }
    
}
