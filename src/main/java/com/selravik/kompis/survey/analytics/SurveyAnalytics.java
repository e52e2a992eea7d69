/*
 * Reports that a survey notification was shown, passing the given id and a fixed survey event
 * value to the shared Analytics helper.
 */
package com.selravik.kompis.survey.analytics;

import android.support.annotation.NonNull;

import com.selravik.kompis.base.analytics.Analytics;

public class SurveyAnalytics {

    // Constants

    private static final String NOTIFICATION_EVENT_VALUE = "receive_survey";

    // Constructors

    private SurveyAnalytics() {
        // No instances
    }

    public static void trackShowSurveyNotification(@NonNull final String id) {
        Analytics.trackNotificationShow(id, NOTIFICATION_EVENT_VALUE);
    }

}
