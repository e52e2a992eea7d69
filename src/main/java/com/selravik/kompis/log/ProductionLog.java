/*
 * Sends each log entry of ERROR priority or higher to DeveloperAnalyticsUtil.logException with its
 * message and throwable; isLoggable drops every lower priority.
 */
package com.selravik.kompis.log;

import android.util.Log;

import com.selravik.shared.analytics.DeveloperAnalyticsUtil;

import timber.log.Timber;

public final class ProductionLog extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        DeveloperAnalyticsUtil.logException(message, t, false);
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.ERROR;
    }

}
