/*
 * Writes developer diagnostics to Crashlytics: plain messages are prefixed with the current retail
 * and language codes before being logged, and throwables are recorded as non-fatal exceptions.
 */
package com.selravik.kompis.base.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selravik.kompis.base.AppConfigManager;

import java.util.Locale;

/**
 * Helper class for creating developer specific events.
 */
public class DeveloperAnalyticsUtil {
    private static final String FORMAT_MESSAGE = "[%s:%s:%s] %s"; // [retailCode:languageCode:<jobId>] message
    private static final String FORMAT_MESSAGE_JOB_ID = "[%s:%s] %s"; // [retailCode:languageCode] message
    private static final String NA = "NA";

    private DeveloperAnalyticsUtil() {
    }

    /**
     * Always uses the two-field prefix, for example retail code se, language sv and message sync
     * done give [se:sv] sync done.
     */
    public static void logEvent(final String message) {
        final String formattedMessage = getEventMessage(message, false);
        FirebaseCrashlytics.getInstance().log(formattedMessage);
    }

    public static void logException(final Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    private static String getEventMessage(final String message, final boolean withJobId) {
        // Append [retailCode:languageCode:<jobId>] to the message.
        final AppConfigManager appConfigManager = AppConfigManager.getInstance();

        // Missing codes fall back to NA, so the prefix always has its fields, for example [NA:NA]
        // message before configuration is loaded.
        String retailCode = NA;
        String languageCode = NA;
        if (appConfigManager.getRetailCode() != null) {
            retailCode = appConfigManager.getRetailCode();
        }
        if (appConfigManager.getLanguageCode() != null) {
            languageCode = appConfigManager.getLanguageCode();
        }

        if (withJobId) {
            final String jobId = "#88";
            return String.format(Locale.ENGLISH, FORMAT_MESSAGE, retailCode, languageCode, jobId, message);
        } else {
            return String.format(Locale.ENGLISH, FORMAT_MESSAGE_JOB_ID, retailCode, languageCode, message);
        }
    }
}
