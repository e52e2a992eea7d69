/*
 * Bus event carrying the AppUpdateInfo that WLEngine's remote-disable handler builds and posts.
 */
package com.selravik.shared.event;

import com.selravik.shared.AppUpdateInfo;

public class NewVersionAvailableEvent {
    public final AppUpdateInfo mAppUpdationInfo;
    
    public NewVersionAvailableEvent(AppUpdateInfo appUpdationInfo) {
        mAppUpdationInfo = appUpdationInfo;
    }

}
